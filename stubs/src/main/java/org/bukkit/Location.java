package org.bukkit;

/**
 * Stand-in for the Bukkit API (stubs/, not the Minecraft server): a point in the one world of the stand-in server.
 */
public class Location {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distance(Location o) {
        return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
    }

    @Override
    public String toString() {
        // Bukkit also prints pitch and yaw.
        return "Location{world=world,x=" + x + ",y=" + y + ",z=" + z + "}";
    }
}
