/*
 * Serializable prescription line: prescription number and date text, material code and
 * description, unit, quantity, number of days and indication text. AtencionEntity keeps an array
 * of these per attention.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class RecetaEntity implements Serializable {
    /**
     * numReceta, cntMaterial and cntDias are ints, so any left unset read as 0 rather than null.
     */
    private int numReceta;
    /**
     * The date is plain text, with no parsing or validation in this class.
     */
    private String fecReceta;
    private String codMaterial;
    private String desMaterial;
    private String desUnidad;
    private int cntMaterial;
    private int cntDias;
    private String desIndicacion;

    public int getNumReceta() {
        return numReceta;
    }

    public void setNumReceta(int numReceta) {
        this.numReceta = numReceta;
    }

    public String getFecReceta() {
        return fecReceta;
    }

    public void setFecReceta(String fecReceta) {
        this.fecReceta = fecReceta;
    }

    public String getCodMaterial() {
        return codMaterial;
    }

    public void setCodMaterial(String codMaterial) {
        this.codMaterial = codMaterial;
    }

    public String getDesMaterial() {
        return desMaterial;
    }

    public void setDesMaterial(String desMaterial) {
        this.desMaterial = desMaterial;
    }

    public String getDesUnidad() {
        return desUnidad;
    }

    public void setDesUnidad(String desUnidad) {
        this.desUnidad = desUnidad;
    }

    public int getCntMaterial() {
        return cntMaterial;
    }

    public void setCntMaterial(int cntMaterial) {
        this.cntMaterial = cntMaterial;
    }

    public int getCntDias() {
        return cntDias;
    }

    public void setCntDias(int cntDias) {
        this.cntDias = cntDias;
    }

    public String getDesIndicacion() {
        return desIndicacion;
    }

    public void setDesIndicacion(String desIndicacion) {
        this.desIndicacion = desIndicacion;
    }
}
