/*
 * Replacement for pub.devrel.easypermissions.AfterPermissionGranted (the support-library version is
 * not served): marks a no-argument method that EasyPermissions runs once all permissions of the
 * request code are granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
