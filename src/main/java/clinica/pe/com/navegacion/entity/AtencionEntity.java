/*
 * Serializable holder of one attention record. It carries company, area, specialty and staff codes
 * with their descriptions, the attention date, numcita, numaten and patient code, plus arrays of
 * ResultadoEntity, ProcedimientoEntity, RecetaEntity and ExamenEntity. AtencionAdapter displays
 * desempresa, desespecialidad, despersonal and fecatencion, while the other fields travel with the
 * object. Every nested type implements Serializable and holds only String and int fields, so Java
 * serialization can write the whole graph.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields prevents reading instances serialized before the change.
 */
public class AtencionEntity implements Serializable {
    private String codempresa;
    /**
     * AtencionAdapter shows this in the text_empresa view; codempresa is the matching code.
     */
    private String desempresa;
    private String codarea;
    private String codespecialidad;
    private String desespecialidad;
    private String codpersonal;
    private String despersonal;
    /**
     * Kept as a string and shown unchanged in text_fechaatencion, so its format is whatever the
     * source supplied.
     */
    private String fecatencion;
    private String numcita;
    private String numaten;
    private String codpaciente;
    /**
     * The four arrays are stored and returned by reference, so a caller that changes an element
     * changes this record; each array is null until set.
     */
    private ResultadoEntity[] resultados;
    private ProcedimientoEntity[] procedimientos;
    private RecetaEntity[] recetas;
    private ExamenEntity[] examen;

    public String getCodempresa() {
        return codempresa;
    }

    public void setCodempresa(String codempresa) {
        this.codempresa = codempresa;
    }

    public String getDesempresa() {
        return desempresa;
    }

    public void setDesempresa(String desempresa) {
        this.desempresa = desempresa;
    }

    public String getCodpaciente() {
        return codpaciente;
    }

    public void setCodpaciente(String codpaciente) {
        this.codpaciente = codpaciente;
    }

    public String getCodarea() {
        return codarea;
    }

    public void setCodarea(String codarea) {
        this.codarea = codarea;
    }

    public String getCodespecialidad() {
        return codespecialidad;
    }

    public void setCodespecialidad(String codespecialidad) {
        this.codespecialidad = codespecialidad;
    }

    public String getDesespecialidad() {
        return desespecialidad;
    }

    public void setDesespecialidad(String desespecialidad) {
        this.desespecialidad = desespecialidad;
    }

    public String getCodpersonal() {
        return codpersonal;
    }

    public void setCodpersonal(String codpersonal) {
        this.codpersonal = codpersonal;
    }

    public String getDespersonal() {
        return despersonal;
    }

    public void setDespersonal(String despersonal) {
        this.despersonal = despersonal;
    }

    public String getFecatencion() {
        return fecatencion;
    }

    public void setFecatencion(String fecatencion) {
        this.fecatencion = fecatencion;
    }

    public String getNumcita() {
        return numcita;
    }

    public void setNumcita(String numcita) {
        this.numcita = numcita;
    }

    public String getNumaten() {
        return numaten;
    }

    public void setNumaten(String numaten) {
        this.numaten = numaten;
    }

    public ResultadoEntity[] getResultados() {
        return resultados;
    }

    public void setResultados(ResultadoEntity[] resultados) {
        this.resultados = resultados;
    }

    public ProcedimientoEntity[] getProcedimientos() {
        return procedimientos;
    }

    public void setProcedimientos(ProcedimientoEntity[] procedimientos) {
        this.procedimientos = procedimientos;
    }

    public RecetaEntity[] getRecetas() {
        return recetas;
    }

    public void setRecetas(RecetaEntity[] recetas) {
        this.recetas = recetas;
    }

    public ExamenEntity[] getExamen() {
        return examen;
    }

    public void setExamen(ExamenEntity[] examen) {
        this.examen = examen;
    }
}
