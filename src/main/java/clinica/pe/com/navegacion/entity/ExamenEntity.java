/*
 * Serializable record of one exam request: request number, request date as text, exam type, and
 * indication and procedure descriptions. AtencionEntity holds an array of these per attention.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class ExamenEntity implements Serializable {
    /**
     * Being a primitive int, an unset request number reads as 0 rather than null.
     */
    private int numSolExa;
    /**
     * The date is kept as a string with no parsing, so ordering or comparing requests needs a
     * conversion first.
     */
    private String fecSolExa;
    private String tipoExaAux;
    private String desIndicacionExaAux;
    private String desProcedimientoExAux;

    public int getNumSolExa() {
        return numSolExa;
    }

    public void setNumSolExa(int numSolExa) {
        this.numSolExa = numSolExa;
    }

    public String getFecSolExa() {
        return fecSolExa;
    }

    public void setFecSolExa(String fecSolExa) {
        this.fecSolExa = fecSolExa;
    }

    public String getTipoExaAux() {
        return tipoExaAux;
    }

    public void setTipoExaAux(String tipoExaAux) {
        this.tipoExaAux = tipoExaAux;
    }

    public String getDesIndicacionExaAux() {
        return desIndicacionExaAux;
    }

    public void setDesIndicacionExaAux(String desIndicacionExaAux) {
        this.desIndicacionExaAux = desIndicacionExaAux;
    }

    public String getDesProcedimientoExAux() {
        return desProcedimientoExAux;
    }

    public void setDesProcedimientoExAux(String desProcedimientoExAux) {
        this.desProcedimientoExAux = desProcedimientoExAux;
    }
}
