package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * A place of the ubigeo list: a department, a province of it or a district of that province.
 */
public class PlaceEntity implements Serializable {
    /**
     * Only the fields of the levels it describes are set. A province entry leaves distrito null.
     */
    private String departamento;
    private String provincia;
    private String distrito;

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    /**
     * Shows the most specific level that is set. A district shows its district, a province its
     * province, and a department only its department.
     */
    @Override
    public String toString() {
        if (distrito != null) {
            return distrito;
        }
        if (provincia != null) {
            return provincia;
        }
        return departamento;
    }
}
