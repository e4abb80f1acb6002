/*
 * Serializable treatment line: a piece code, procedure description, codCie10 code and diagnosis
 * description. AtencionEntity keeps an array of these per attention.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class ProcedimientoEntity implements Serializable {
    /**
     * An int, so a missing piece code reads as 0.
     */
    private int codPieza;
    private String desProcedimiento;
    private String codCie10;
    private String desDiagnostico;

    public int getCodPieza() {
        return codPieza;
    }

    public void setCodPieza(int codPieza) {
        this.codPieza = codPieza;
    }

    public String getDesProcedimiento() {
        return desProcedimiento;
    }

    public void setDesProcedimiento(String desProcedimiento) {
        this.desProcedimiento = desProcedimiento;
    }

    public String getCodCie10() {
        return codCie10;
    }

    public void setCodCie10(String codCie10) {
        this.codCie10 = codCie10;
    }

    public String getDesDiagnostico() {
        return desDiagnostico;
    }

    public void setDesDiagnostico(String desDiagnostico) {
        this.desDiagnostico = desDiagnostico;
    }
}
