/*
 * Serializable survey question with its number, text and list of EncuestaEntity alternatives, each
 * alternative being a flat survey row.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PreguntaEntity implements Serializable {
    /**
     * numPre is a String here while EncuestaEntity stores it as an int, so matching the two needs
     * a conversion.
     */
    private String numPre;
    private String desPregunta;
    private ArrayList<EncuestaEntity> alternativas;

    public ArrayList<EncuestaEntity> getAlternativas() {
        return alternativas;
    }

    public void setAlternativas(ArrayList<EncuestaEntity> alternativas) {
        this.alternativas = alternativas;
    }

    public String getDesPregunta() {
        return desPregunta;
    }

    public void setDesPregunta(String desPregunta) {
        this.desPregunta = desPregunta;
    }

    public String getNumPre() {
        return numPre;
    }

    public void setNumPre(String numPre) {
        this.numPre = numPre;
    }
}
