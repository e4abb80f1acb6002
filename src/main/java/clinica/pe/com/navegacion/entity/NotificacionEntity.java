/*
 * Plain holder for one push notification's fields. All of them are kept as Strings with no
 * parsing, and the class is Serializable, so it can go into intents or bundles.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * A received push notification: title, message, date, image URL and extra data.
 */
public class NotificacionEntity implements Serializable {
    private String titulo;
    private String mensaje;
    /**
     * Stored as received text; nothing here reads it as a date.
     */
    private String fecha;
    private String imagen;
    private String extra;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
