/*
 * Defines the app's cloud-to-device message permission name as a constant.
 */
package clinica.pe.com.navegacion;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "clinica.pe.com.navegacion.permission.C2D_MESSAGE";
    }

}
