/*
 * Serializable time slot holding the hour text and its quota number. toString returns the hour, so
 * adapters display it directly.
 */
package clinica.pe.com.navegacion.entity;

import java.io.Serializable;

public class HorarioEntity implements Serializable {
    private String horaCupo;
    private int numCupo;

    public int getNumCupo() {
        return numCupo;
    }

    public void setNumCupo(int numCupo) {
        this.numCupo = numCupo;
    }

    public String getHoraCupo() {
        return horaCupo;
    }

    public void setHoraCupo(String horaCupo) {
        this.horaCupo = horaCupo;
    }

    @Override
    public String toString() {
        return this.horaCupo;
    }
}
