/*
 * Holds one patient record with getters and setters only; its toString builds the line shown for
 * the patient in lists and spinners. It is Serializable, with only String fields, so it can travel
 * inside a CitaEntity through intents.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * A patient (the user or a relative); toString is the text shown in patient lists.
 */
public class PacienteEntity implements Serializable {
    private String nombre;
    private String apellido;
    private String tipoDoc;
    private String documento;
    private String correo;
    private String codper;
    // The family form fills none of these three, and the pacientes table holds them as not null.
    private String celular = "";
    private String telefono = "";
    private String direccion = "";
    /**
     * sexo, parentesco and fechaNac have no default, so unlike the three fields above they stay
     * null until set.
     */
    private String sexo;
    private String parentesco;
    private String fechaNac;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getCodper() {
        return codper;
    }

    public void setCodper(String codper) {
        this.codper = codper;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getParentesco() {
        return parentesco;
    }

    public void setParentesco(String parentesco) {
        this.parentesco = parentesco;
    }

    public String getFechaNac() {
        return fechaNac;
    }

    public void setFechaNac(String fechaNac) {
        this.fechaNac = fechaNac;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so an unset field prints as null: if apellido was never
        // set, a patient with nombre X and documento 9 shows as X null - 9.
        return nombre + " " + apellido + " - " + documento;
    }
}
