/*
 * Holds one doctor. toString returns only the name, which is what ArrayAdapter-based spinners and
 * lists show, while MedicosAdapter shows the name with the document as a CMP number. It is
 * Serializable, with String and int fields.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * A doctor; toString gives the name for spinners and lists.
 */
public class MedicoEntity implements Serializable {
    private String id;
    private String nombre;
    /**
     * MedicosAdapter shows this after the CMP: prefix.
     */
    private String documento;
    private String nombrecompleto;
    private String resumen;
    private String desCargo;
    private String numrne;
    private int imagenResource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getNombrecompleto() {
        return nombrecompleto;
    }

    public void setNombrecompleto(String nombrecompleto) {
        this.nombrecompleto = nombrecompleto;
    }

    public String getResumen() {
        return resumen;
    }

    public void setResumen(String resumen) {
        this.resumen = resumen;
    }

    public String getDesCargo() {
        return desCargo;
    }

    public void setDesCargo(String desCargo) {
        this.desCargo = desCargo;
    }

    public String getNumrne() {
        return numrne;
    }

    public void setNumrne(String numrne) {
        this.numrne = numrne;
    }

    public int getImagenResource() {
        return imagenResource;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
