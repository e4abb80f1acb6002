/*
 * Serializable result sheet of an attention. It repeats patient data (name, document, sex, age,
 * numCelTitular) and staff data (specialty, name, numCole), together with observation and
 * treatment plan text. AtencionEntity stores an array of these, so one attention can carry several
 * sheets, each with its own numAten.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class ResultadoEntity implements Serializable {
    /**
     * numHistCli, numAten and edad are ints, so any left unset read as 0 rather than null.
     */
    private int numHistCli;
    private int numAten;
    /**
     * This attention date is text stored apart from AtencionEntity's fecatencion, and nothing here
     * keeps the two equal.
     */
    private String fecAtencion;
    private String nombrePaciente;
    private String numDocPac;
    private String desSexo;
    private int edad;
    private String numCelTitular;
    private String desEspecialidad;
    private String nombrePersonal;
    private String numCole;
    /**
     * Observation and treatment plan are free text with no length limit in this class.
     */
    private String observacion;
    private String planTratamiento;

    public int getNumAten() {
        return numAten;
    }

    public void setNumAten(int numAten) {
        this.numAten = numAten;
    }

    public String getFecAtencion() {
        return fecAtencion;
    }

    public void setFecAtencion(String fecAtencion) {
        this.fecAtencion = fecAtencion;
    }

    public String getNombrePaciente() {
        return nombrePaciente;
    }

    public void setNombrePaciente(String nombrePaciente) {
        this.nombrePaciente = nombrePaciente;
    }

    public String getNumDocPac() {
        return numDocPac;
    }

    public void setNumDocPac(String numDocPac) {
        this.numDocPac = numDocPac;
    }

    public String getDesSexo() {
        return desSexo;
    }

    public void setDesSexo(String desSexo) {
        this.desSexo = desSexo;
    }

    public int getEdad() {
        return edad;
    }

    public void setEdad(int edad) {
        this.edad = edad;
    }

    public String getNumCelTitular() {
        return numCelTitular;
    }

    public void setNumCelTitular(String numCelTitular) {
        this.numCelTitular = numCelTitular;
    }

    public String getDesEspecialidad() {
        return desEspecialidad;
    }

    public void setDesEspecialidad(String desEspecialidad) {
        this.desEspecialidad = desEspecialidad;
    }

    public String getNombrePersonal() {
        return nombrePersonal;
    }

    public void setNombrePersonal(String nombrePersonal) {
        this.nombrePersonal = nombrePersonal;
    }

    public String getNumCole() {
        return numCole;
    }

    public void setNumCole(String numCole) {
        this.numCole = numCole;
    }

    public String getPlanTratamiento() {
        return planTratamiento;
    }

    public void setPlanTratamiento(String planTratamiento) {
        this.planTratamiento = planTratamiento;
    }

    /**
     * These accessors read and write the numHistCli and observacion fields declared at the top.
     */
    public int getNumHistCli() {
        return numHistCli;
    }

    public void setNumHistCli(int numHistCli) {
        this.numHistCli = numHistCli;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }
}
