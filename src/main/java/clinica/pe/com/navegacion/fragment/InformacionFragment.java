/*
 * Declares an empty class with no fields, methods or superclass.
 */
package clinica.pe.com.navegacion.fragment;

public class InformacionFragment  {
}
