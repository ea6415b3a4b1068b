// Stand-in for Minecraft's Vec3i (only what this mod calls).
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    protected Vec3i setX(int x) {
        this.x = x;
        return this;
    }

    protected Vec3i setY(int y) {
        this.y = y;
        return this;
    }

    protected Vec3i setZ(int z) {
        this.z = z;
        return this;
    }

    public double distSqr(Vec3i other) {
        double dx = x - other.getX(), dy = y - other.getY(), dz = z - other.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public double distToCenterSqr(Position p) {
        double dx = x + 0.5 - p.x(), dy = y + 0.5 - p.y(), dz = z + 0.5 - p.z();
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(Vec3i other, double distance) {
        return distSqr(other) < distance * distance;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ();
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.getY()) return Integer.compare(y, o.getY());
        if (z != o.getZ()) return Integer.compare(z, o.getZ());
        return Integer.compare(x, o.getX());
    }

    @Override
    public String toString() {
        // Gives "[x, y, z]", while Minecraft's Vec3i prints the form Vec3i{x=…, y=…, z=…}.
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
