/*
 * Serializable date option that groups HorarioEntity time slots under one person code and turn
 * code. toString returns fechacad, so list widgets that render items through toString show that
 * text. Each contained HorarioEntity does the same with its hour.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FechaEntity implements Serializable {
    private String codPersona;
    private String fechacad;
    private String codTurn;
    /**
     * This Date sits beside the textual fechacad, and nothing in the class keeps the two in step.
     */
    private Date fecha;
    private ArrayList<HorarioEntity> horarios;

    public String getCodPersona() {
        return codPersona;
    }

    public void setCodPersona(String codPersona) {
        this.codPersona = codPersona;
    }

    public String getFechacad() {
        return fechacad;
    }

    public void setFechacad(String fechacad) {
        this.fechacad = fechacad;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public ArrayList<HorarioEntity> getHorarios() {
        return horarios;
    }

    public void setHorarios(ArrayList<HorarioEntity> horarios) {
        this.horarios = horarios;
    }

    @Override
    public String toString() {
        // Returns null when fechacad was never set.
        return this.fechacad;
    }

    public String getCodTurn() {
        return codTurn;
    }

    public void setCodTurn(String codTurn) {
        this.codTurn = codTurn;
    }
}
