/*
 * Serializable survey row, flattened so one object carries the survey number and text, one
 * question number and text, and one option. PreguntaEntity groups several of these as the
 * alternatives of a question.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class EncuestaEntity implements Serializable {

    private int numEncuesta;
    private String desEncuesta;
    private int    numPre;
    private String desPregunta;
    /**
     * Both option values are ints, so an unset one reads as 0.
     */
    private int numOpcion;
    private int desOpcion;


    public int getNumEncuesta() {
        return numEncuesta;
    }

    public void setNumEncuesta(int numEncuesta) {
        this.numEncuesta = numEncuesta;
    }

    public String getDesEncuesta() {
        return desEncuesta;
    }

    public void setDesEncuesta(String desEncuesta) {
        this.desEncuesta = desEncuesta;
    }

    public int getNumPre() {
        return numPre;
    }

    public void setNumPre(int numPre) {
        this.numPre = numPre;
    }

    public String getDesPregunta() {
        return desPregunta;
    }

    public void setDesPregunta(String desPregunta) {
        this.desPregunta = desPregunta;
    }

    public int getNumOpcion() {
        return numOpcion;
    }

    public void setNumOpcion(int numOpcion) {
        this.numOpcion = numOpcion;
    }

    public int getDesOpcion() {
        return desOpcion;
    }

    public void setDesOpcion(int desOpcion) {
        this.desOpcion = desOpcion;
    }

}
