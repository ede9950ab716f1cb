/*
 * Value object for the outcome of one permission request: the permission name, whether it was
 * granted, and whether a rationale should be shown. All three fields are final, and equals,
 * hashCode and toString each use all three.
 */
package com.soldedor.android.classical.utils.rxpermissions;

/**
 * Represents a permission request result.
 * <p>
 * Is is immutable.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;


    /**
     * The two-argument form sets the rationale flag to false.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }


    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        // The name is compared last, after the cheaper boolean checks.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Folds in the same three fields that equals compares, so equal objects hash equally. For
        // example, granted true and rationale false give (h*31+1)*31, where h is the name's hash.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
