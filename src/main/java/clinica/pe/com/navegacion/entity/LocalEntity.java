/*
 * Holds one clinic branch. Its toString makes ArrayAdapter-based spinners and lists show the full
 * description, while LocalesAdapter shows the short description, address and district. It is
 * Serializable, with only String and double fields.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * A clinic branch; toString gives its description for spinners and lists.
 */
public class LocalEntity implements Serializable {
    private String id;
    /**
     * CliUtil.localesBuscados lower-cases this field along with descripcionCorta, distrito and
     * direccion, so all four must be set before a search or it throws NullPointerException.
     */
    private String descripcion;
    private String descripcionCorta;
    private String ruc;
    private String direccion;
    private String telefono;
    private String celular;
    private String codUbigeo;
    private String distrito;
    private String horario;
    /**
     * Like any Java double field, the coordinates hold 0.0 until they are set.
     */
    private double latitud;
    private double longitud;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCodUbigeo() {
        return codUbigeo;
    }

    public void setCodUbigeo(String codUbigeo) {
        this.codUbigeo = codUbigeo;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    @Override
    public String toString() {
        return descripcion;
    }
}
