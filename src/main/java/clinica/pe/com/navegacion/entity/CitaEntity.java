/*
 * Holds one appointment and is Serializable, so it can travel in intents and bundles together with
 * the patient, doctor and clinic objects it refers to, which are Serializable too.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * An appointment: the patient, the clinic and the doctor with the chosen date, slot and state.
 */
public class CitaEntity implements Serializable {
    private String id;
    /**
     * CliUtil.programarAlarma parses this as an int for the alarm's request code, so it must be a
     * decimal number; scheduling the same code again replaces the earlier alarm.
     */
    private String codigo;
    private int estado;
    private int numCupo;
    /**
     * fecha and horario are joined with a space and parsed as dd/MM/yyyy hh:mm a, with a horario
     * such as 08:30 PM. Values that do not fit that pattern make the appointment count as not
     * current, and it gets no alarm.
     */
    private String fecha;
    private String horario;
    private String turno;
    private String fechaSol;
    private PacienteEntity paciente;
    private MedicoEntity medico;
    private LocalEntity local;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getNumCupo() {
        return numCupo;
    }

    public void setNumCupo(int numCupo) {
        this.numCupo = numCupo;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

    public String getFechaSol() {
        return fechaSol;
    }

    public void setFechaSol(String fechaSol) {
        this.fechaSol = fechaSol;
    }

    public PacienteEntity getPaciente() {
        return paciente;
    }

    public void setPaciente(PacienteEntity paciente) {
        this.paciente = paciente;
    }

    public MedicoEntity getMedico() {
        return medico;
    }

    public void setMedico(MedicoEntity medico) {
        this.medico = medico;
    }

    public LocalEntity getLocal() {
        return local;
    }

    public void setLocal(LocalEntity local) {
        this.local = local;
    }
}
