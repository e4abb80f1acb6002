package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * Has no fields, so serializing it carries no data.
 */
public class Notificacion implements Serializable {
}
