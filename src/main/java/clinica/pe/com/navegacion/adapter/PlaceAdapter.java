/*
 * Declares a class in the adapter package with no members.
 */
package clinica.pe.com.navegacion.adapter;

public class PlaceAdapter {
}
