// Stand-in for GeckoLib's GeoBone (only what this mod calls).
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private float rotX;
    private float rotY;
    private boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getRotX() {
        return rotX;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    /**
     * Sets only this bone's flag in this stub; GeckoLib also hides the bone's children.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
