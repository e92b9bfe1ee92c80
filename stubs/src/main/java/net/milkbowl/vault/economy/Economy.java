package net.milkbowl.vault.economy;

/**
 * Stand-in for Vault (stubs/, not the real plugin): the economy that another plugin provides.
 */
public interface Economy {

    boolean has(String playerName, double amount);

    EconomyResponse withdrawPlayer(String playerName, double amount);
}
