/*
 * Stand-in for the clinic's REST back end (WSMYDENT services): a small working replacement that
 * the tests start on this machine (com.sun.net.httpserver, JDK only). It answers every service the
 * app calls (.../WSMYDENT/rest/services/<service>?<parameters>) from the data in
 * datos-clinica.txt (read from the classpath, format documented at its top) and from what earlier
 * requests sent (users, family members, appointments, surveys: kept in memory only).
 *
 * - iniciar(urlBase): the first call starts the server on the host, port and path of urlBase; every
 *   call reloads the data file and forgets what earlier requests stored.
 * - All parameters come in the query string, URL-encoded UTF-8; their names are read ignoring
 *   case. Unknown service: HTTP 404.
 * - Answers are JSON (application/json; charset=utf-8), written by the tiny writer at the end.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServidorClinica {

    private static final String DATOS = "/datos-clinica.txt";
    /** Free slots are offered for the coming days, starting tomorrow. */
    private static final int DIAS_PROGRAMACION = 14;
    /** Number given to the first appointment reserved after iniciar(...). */
    private static final int PRIMERA_CITA = 5001;

    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/uuuu")
            .withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter HORA_CUPO = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter HORA_24 = DateTimeFormatter.ofPattern("H:mm");

    /** Columns of each kind of line of the data file (after the kind itself). */
    private static final Map<String, String[]> COLUMNAS = new LinkedHashMap<>();
    static {
        COLUMNAS.put("sede", columnas("codEmpresa desEmpresa desCorta desRuc desDireccion telFijo telMovil"
                + " codUbigeo desDistrito latitud longitud horario"));
        COLUMNAS.put("medico", columnas("codPersona numCole nombreCompleto desCargo numRne resumen"));
        COLUMNAS.put("turno", columnas("codPersona codEmpresa diaSemana horaInicio horaFin minutosCupo codTurno"));
        COLUMNAS.put("paciente", columnas("codPerPac tipoDoc numDoc password priNombre segNombre priApellido"
                + " segApellido sexo fecNacimiento email celular telFijo desDireccion"));
        COLUMNAS.put("atencion", columnas("numAten codEmpresa numDoc codPersonal fecAtencion codArea"
                + " codEspecialidad desEspecialidad numCita numHistCli planTratamiento observacion"));
        COLUMNAS.put("procedimiento", columnas("numAten codPieza codCie10 desDiagnostico desProcedimiento"));
        COLUMNAS.put("receta", columnas("numAten numReceta fecReceta codMaterial desMaterial desUnidad"
                + " cntMaterial cntDias desIndicacion"));
        COLUMNAS.put("examen", columnas("numAten numSolExa fecSolExa tipoExaAux desIndicacionExaAux"
                + " desProcedimientoExAux"));
    }

    /** An appointment reserved through administrarCitaMovil. */
    static final class Cita {
        int numero;
        String codEmpresa, codPersonal, codPer;
        boolean anulada;
        LocalDate fecha;
        LocalTime hora;
    }

    /** A slot of a doctor's schedule at a clinic. */
    record Cupo(String codEmpresa, String codPersona, LocalDate fecha, LocalTime hora, int numCupo, String codTurno) {
    }

    // ---- state (guarded by the class lock) ----
    private static HttpServer servidor;
    private static Map<String, List<Map<String, String>>> tablas;   // data file, read only
    private static List<Map<String, String>> usuarios;              // paciente lines + registrations
    private static List<Map<String, String>> familiares;
    private static List<Cita> citas;
    private static List<Map<String, String>> encuestas;
    private static int siguienteCita;

    private ServidorClinica() {
    }

    /**
     * Starts the server on the first call (host, port and path prefix of urlBase, e.g.
     * "http://127.0.0.1:8080/WSMYDENT/rest/services/"); every call reloads the data file and clears
     * what earlier requests stored.
     */
    public static synchronized void iniciar(String urlBase) {
        cargarDatos();
        if (servidor == null) {
            URI uri = URI.create(urlBase);
            String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
            int puerto = uri.getPort() < 0 ? 80 : uri.getPort();
            String ruta = uri.getPath() == null ? "" : uri.getPath();
            while (ruta.endsWith("/")) {
                ruta = ruta.substring(0, ruta.length() - 1);
            }
            try {
                HttpServer nuevo = HttpServer.create(new InetSocketAddress(host, puerto), 0);
                final String prefijo = ruta;
                nuevo.createContext(prefijo.isEmpty() ? "/" : prefijo, ex -> atenderHttp(ex, prefijo));
                ExecutorService hilos = Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "servidor-clinica");
                    t.setDaemon(true);
                    return t;
                });
                nuevo.setExecutor(hilos);
                nuevo.start();
                servidor = nuevo;
            } catch (IOException e) {
                throw new UncheckedIOException("No se pudo iniciar el servidor en " + urlBase, e);
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static void atenderHttp(HttpExchange ex, String prefijo) throws IOException {
        try {
            int codigo = 200;
            Object respuesta;
            String resto = ex.getRequestURI().getPath().substring(prefijo.length());
            String servicio = resto.startsWith("/") ? resto.substring(1) : (prefijo.isEmpty() ? resto : "/");
            while (servicio.endsWith("/")) {
                servicio = servicio.substring(0, servicio.length() - 1);
            }
            Map<String, String> p = parametros(ex.getRequestURI().getRawQuery());
            synchronized (ServidorClinica.class) {
                respuesta = servicio.contains("/") ? null : atender(servicio, p);
            }
            if (respuesta == null) {
                codigo = 404;
                respuesta = objeto("codRpta", 0, "msgRpta", "Servicio desconocido: " + servicio);
            }
            responder(ex, codigo, json(respuesta));
        } catch (RuntimeException e) {
            responder(ex, 500, json(objeto("codRpta", 0, "msgRpta", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void responder(HttpExchange ex, int codigo, String cuerpo) throws IOException {
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query-string parameters, names in lower case. */
    private static Map<String, String> parametros(String consulta) {
        Map<String, String> p = new HashMap<>();
        if (consulta == null) {
            return p;
        }
        for (String par : consulta.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int igual = par.indexOf('=');
            String nombre = decodificar(igual < 0 ? par : par.substring(0, igual)).toLowerCase(Locale.ROOT);
            p.putIfAbsent(nombre, igual < 0 ? "" : decodificar(par.substring(igual + 1)));
        }
        return p;
    }

    private static String decodificar(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {   // a stray '%': keep the text as sent
            return s;
        }
    }

    // ------------------------------------------------------------------ services

    private static Object atender(String servicio, Map<String, String> p) {
        switch (servicio) {
            case "loginMovil": return loginMovil(p);
            case "mantenimientoUsuario": return mantenimientoUsuario(p);
            case "olvidoPassword": return olvidoPassword(p);
            case "mantenimientoFamiliar": return mantenimientoFamiliar(p);
            case "sedes": return sedes();
            case "consProfesionalesSedes": return consProfesionalesSedes(p);
            case "consultaCvPersonal": return consultaCvPersonal(p);
            case "consProgramacionProfSedes": return consProgramacionProfSedes(p);
            case "administrarCitaMovil": return administrarCitaMovil(p);
            case "confirmarCita": return confirmarCita(p);
            case "bandejaAtenciones": return bandejaAtenciones(p);
            case "consultaHistoriaClinica": return consultaHistoriaClinica(p);
            case "mantenimientoEncuesta": return mantenimientoEncuesta(p);
            default: return null;
        }
    }

    private static Object loginMovil(Map<String, String> p) {
        String tipo = valor(p, "tipodoc"), doc = valor(p, "username"), pass = p.getOrDefault("pass", "");
        List<Object> datos = new ArrayList<>();
        Map<String, String> u = usuarioPorDoc(doc);
        if (u != null && mismoCodigo(u.get("tipoDoc"), tipo) && !pass.isEmpty() && pass.equals(u.get("password"))) {
            datos.add(objeto("priNombre", u.get("priNombre"), "priApellido", u.get("priApellido"),
                    "segApellido", u.get("segApellido"), "tipDoc", etiquetaTipoDoc(u.get("tipoDoc")),
                    "numDoc", u.get("numDoc"), "codPerPac", u.get("codPerPac"), "email", u.get("email"),
                    "celular", u.get("celular"), "telFijo", u.get("telFijo"),
                    "desDireccion", u.get("desDireccion"), "sexo", u.get("sexo")));
        }
        return objeto("codRpta", datos.isEmpty() ? 0 : 1, "dataResulUsuLogin", datos);
    }

    /** opcion I: registers a user; opcion U: updates the user with that numdoc. */
    private static Object mantenimientoUsuario(Map<String, String> p) {
        String opcion = valor(p, "opcion").toUpperCase(Locale.ROOT), doc = valor(p, "numdoc");
        Map<String, String> u = usuarioPorDoc(doc);
        if (doc.isEmpty()) {
            return respuesta(0);
        }
        if (opcion.equals("I")) {
            if (u != null) {
                return respuesta(0);
            }
            int codigo = 1000;
            for (Map<String, String> otro : usuarios) {
                codigo = Math.max(codigo, entero(otro.get("codPerPac"), 0));
            }
            u = new LinkedHashMap<>();
            u.put("codPerPac", String.valueOf(codigo + 1));
            u.put("tipoDoc", valor(p, "tipodoc").isEmpty() ? "2" : valor(p, "tipodoc"));
            u.put("numDoc", doc);
            u.put("password", p.getOrDefault("pass", ""));
            for (String campo : List.of("priNombre", "segNombre", "priApellido", "segApellido", "sexo",
                    "fecNacimiento", "email", "celular", "telFijo", "desDireccion")) {
                u.put(campo, "");
            }
            copiarDatosPersona(p, u);
            usuarios.add(u);
            return respuesta(1);
        }
        if (opcion.equals("U") && u != null) {
            copiarDatosPersona(p, u);
            if (!valor(p, "tipodoc").isEmpty()) {
                u.put("tipoDoc", valor(p, "tipodoc"));
            }
            for (String[] par : new String[][] {{"telfijo", "telFijo"}, {"telcel", "celular"}, {"desdire", "desDireccion"}}) {
                if (p.containsKey(par[0])) {      // phones and address may be cleared
                    u.put(par[1], valor(p, par[0]));
                }
            }
            return respuesta(1);
        }
        return respuesta(0);
    }

    /** Names, sex, birth date, e-mail and phones sent with a value (empty ones leave the field). */
    private static void copiarDatosPersona(Map<String, String> p, Map<String, String> destino) {
        String[][] campos = {{"prinombre", "priNombre"}, {"segnombre", "segNombre"}, {"apepaterno", "priApellido"},
                {"apematerno", "segApellido"}, {"fecnaci", "fecNacimiento"}, {"emailprin", "email"},
                {"telcel", "celular"}, {"telfijo", "telFijo"}, {"desdire", "desDireccion"}};
        for (String[] c : campos) {
            if (!valor(p, c[0]).isEmpty()) {
                destino.put(c[1], valor(p, c[0]));
            }
        }
        String sexo = valor(p, "flgsexo");
        if (sexo.equals("54")) {
            destino.put("sexo", "F");
        } else if (sexo.equals("55")) {
            destino.put("sexo", "M");
        }
    }

    private static Object olvidoPassword(Map<String, String> p) {
        String doc = valor(p, "numdoc"), email = valor(p, "email"), pass = p.getOrDefault("pass", "");
        if (email.isEmpty() || pass.isEmpty()) {
            return respuesta(0);
        }
        for (Map<String, String> u : usuarios) {
            if (email.equalsIgnoreCase(u.get("email")) && (doc.isEmpty() || doc.equals(u.get("numDoc")))) {
                u.put("password", pass);
                return respuesta(1);
            }
        }
        return respuesta(0);
    }

    /** opcion I stores, opcion U updates (by numdoc) a family member of the titular numdocparen. */
    private static Object mantenimientoFamiliar(Map<String, String> p) {
        String opcion = valor(p, "opcion").toUpperCase(Locale.ROOT);
        String doc = valor(p, "numdoc"), titular = valor(p, "numdocparen");
        if (doc.isEmpty()) {
            return respuesta(0);
        }
        Map<String, String> f = null;
        for (Map<String, String> otro : familiares) {
            if (doc.equals(otro.get("numDoc")) && titular.equals(otro.get("numDocParen"))) {
                f = otro;
            }
        }
        if (opcion.equals("I") && f == null) {
            f = new LinkedHashMap<>();
            f.put("numDoc", doc);
            f.put("numDocParen", titular);
            familiares.add(f);
        } else if (!(opcion.equals("U") || opcion.equals("I")) || f == null) {
            return respuesta(0);
        }
        copiarDatosPersona(p, f);
        for (String[] c : new String[][] {{"tipodoc", "tipoDoc"}, {"codparen", "codParen"}, {"usureg", "usuReg"},
                {"codpersona", "codPersona"}}) {
            if (!valor(p, c[0]).isEmpty()) {
                f.put(c[1], valor(p, c[0]));
            }
        }
        return respuesta(1);
    }

    private static Object sedes() {
        List<Object> datos = new ArrayList<>();
        for (Map<String, String> s : tablas.get("sede")) {
            datos.add(objeto("codEmpresa", s.get("codEmpresa"), "desEmpresa", s.get("desEmpresa"),
                    "desCorta", s.get("desCorta"), "desRuc", s.get("desRuc"), "desDireccion", s.get("desDireccion"),
                    "telFijo", s.get("telFijo"), "telMovil", s.get("telMovil"), "codUbigeo", s.get("codUbigeo"),
                    "horario", s.get("horario"), "desDistrito", s.get("desDistrito"),
                    "latitud", Double.parseDouble(s.get("latitud")), "longitud", Double.parseDouble(s.get("longitud"))));
        }
        return objeto("dataResulSedes", datos);
    }

    /** Doctors with a shift at clinic codempresa (codempresa 0 or empty: all doctors). */
    private static Object consProfesionalesSedes(Map<String, String> p) {
        String empresa = valor(p, "codempresa");
        boolean todas = empresa.isEmpty() || mismoCodigo(empresa, "0");
        List<Object> datos = new ArrayList<>();
        for (Map<String, String> m : tablas.get("medico")) {
            boolean trabajaAhi = todas;
            for (Map<String, String> t : tablas.get("turno")) {
                trabajaAhi |= t.get("codPersona").equals(m.get("codPersona")) && mismoCodigo(t.get("codEmpresa"), empresa);
            }
            if (trabajaAhi) {
                datos.add(objeto("codPersona", m.get("codPersona"), "numCole", m.get("numCole"),
                        "nombreCompleto", m.get("nombreCompleto")));
            }
        }
        return objeto("dataResulConsulProf", datos);
    }

    private static Object consultaCvPersonal(Map<String, String> p) {
        List<Object> datos = new ArrayList<>();
        Map<String, String> m = medico(valor(p, "codpersonal"));
        if (m != null) {
            datos.add(objeto("codPersonal", m.get("codPersona"), "numCole", m.get("numCole"),
                    "nombresApellidos", m.get("nombreCompleto"), "resumen", m.get("resumen"),
                    "desCargo", m.get("desCargo"), "numRne", m.get("numRne")));
        }
        return objeto("dataResulCvPersonal", datos);
    }

    private static Object consProgramacionProfSedes(Map<String, String> p) {
        List<Object> datos = new ArrayList<>();
        for (Cupo c : cuposLibres(valor(p, "codempresa"), valor(p, "codpersona"), null)) {
            datos.add(objeto("codPersona", c.codPersona(), "fechaDisp", FECHA.format(c.fecha()),
                    "codTurno", c.codTurno(), "horaCupo", HORA_CUPO.format(c.hora()), "numCupo", c.numCupo()));
        }
        return objeto("dataResulProgProfSede", datos);
    }

    /** opcion I reserves, U moves, E cancels an appointment (see the brief at the top of the class). */
    private static Object administrarCitaMovil(Map<String, String> p) {
        String opcion = valor(p, "opcion").toUpperCase(Locale.ROOT);
        String empresa = valor(p, "codemp"), medico = valor(p, "codpersonal"), paciente = valor(p, "codper");
        LocalDate fecha = fecha(valor(p, "feccita"));
        LocalTime hora = hora(valor(p, "horcita"));
        if (medico.isEmpty() || paciente.isEmpty()) {
            return respuesta(0);
        }
        switch (opcion) {
            case "I": {
                Cupo cupo = cupoLibre(empresa, medico, fecha, hora, null);
                if (cupo == null) {
                    return respuesta(0);
                }
                Cita c = new Cita();
                c.numero = siguienteCita++;
                c.codPer = paciente;
                c.codPersonal = cupo.codPersona();
                ocupar(c, cupo);
                citas.add(c);
                return respuesta(c.numero);
            }
            case "U": {
                Cita elegida = null;
                for (Cita c : citas) {
                    if (!c.anulada && c.codPer.equals(paciente) && mismoCodigo(c.codPersonal, medico)
                            && (empresa.isEmpty() || mismoCodigo(c.codEmpresa, empresa))) {
                        elegida = c;                      // the latest one reserved
                    }
                }
                Cupo cupo = elegida == null ? null : cupoLibre(elegida.codEmpresa, elegida.codPersonal, fecha, hora, elegida);
                if (cupo == null) {
                    return respuesta(0);
                }
                ocupar(elegida, cupo);
                return respuesta(1);
            }
            case "E":
                for (Cita c : citas) {
                    if (!c.anulada && c.codPer.equals(paciente) && mismoCodigo(c.codPersonal, medico)
                            && (empresa.isEmpty() || mismoCodigo(c.codEmpresa, empresa))
                            && c.fecha.equals(fecha) && c.hora.equals(hora)) {
                        c.anulada = true;
                        return respuesta(1);
                    }
                }
                return respuesta(0);
            default:
                return respuesta(0);
        }
    }

    private static void ocupar(Cita c, Cupo cupo) {
        c.codEmpresa = cupo.codEmpresa();
        c.fecha = cupo.fecha();
        c.hora = cupo.hora();
    }

    /** Confirms a reserved appointment (0 for an unknown or cancelled one). */
    private static Object confirmarCita(Map<String, String> p) {
        int numero = entero(valor(p, "numseccita"), -1);
        for (Cita c : citas) {
            if (c.numero == numero && !c.anulada) {
                return respuesta(1);
            }
        }
        return respuesta(0);
    }

    /** Attentions of the patient with document numdoc dated between fecini and fecfin (inclusive). */
    private static Object bandejaAtenciones(Map<String, String> p) {
        String doc = valor(p, "numdoc");
        LocalDate desde = fecha(valor(p, "fecini")), hasta = fecha(valor(p, "fecfin"));
        List<Map<String, String>> elegidas = new ArrayList<>();
        for (Map<String, String> a : tablas.get("atencion")) {
            LocalDate f = fecha(a.get("fecAtencion"));
            if (a.get("numDoc").equals(doc) && (desde == null || !f.isBefore(desde)) && (hasta == null || !f.isAfter(hasta))) {
                elegidas.add(a);
            }
        }
        elegidas.sort(Comparator.comparing(a -> fecha(a.get("fecAtencion"))));
        Map<String, String> u = usuarioPorDoc(doc);
        List<Object> datos = new ArrayList<>();
        for (Map<String, String> a : elegidas) {
            Map<String, String> sede = sede(a.get("codEmpresa")), medico = medico(a.get("codPersonal"));
            datos.add(objeto("codArea", a.get("codArea"), "codEmpresa", a.get("codEmpresa"),
                    "desEmpresa", sede == null ? "" : sede.get("desEmpresa"),
                    "codPaciente", u == null ? "" : u.get("codPerPac"),
                    "codEspecialidad", a.get("codEspecialidad"), "desEspecialidad", a.get("desEspecialidad"),
                    "codPersonal", a.get("codPersonal"), "desPersonal", medico == null ? "" : medico.get("nombreCompleto"),
                    "fecAtencion", a.get("fecAtencion"), "numAtencion", a.get("numAten"), "numCita", a.get("numCita")));
        }
        return objeto("dataResulAtenciones", datos);
    }

    /** Clinical record of attention numaten (of clinic codempresa, when sent). */
    private static Object consultaHistoriaClinica(Map<String, String> p) {
        String numero = valor(p, "numaten"), empresa = valor(p, "codempresa");
        Map<String, String> a = null;
        for (Map<String, String> otra : tablas.get("atencion")) {
            if (mismoCodigo(otra.get("numAten"), numero) && (empresa.isEmpty() || mismoCodigo(otra.get("codEmpresa"), empresa))) {
                a = otra;
            }
        }
        List<Object> atencion = new ArrayList<>(), proce = new ArrayList<>(), recetas = new ArrayList<>(), examenes = new ArrayList<>();
        if (a != null) {
            String num = a.get("numAten");
            Map<String, String> u = usuarioPorDoc(a.get("numDoc")), medico = medico(a.get("codPersonal"));
            Map<String, String> pac = u == null ? Map.of() : u;
            LocalDate nacimiento = fecha(pac.getOrDefault("fecNacimiento", ""));
            int edad = nacimiento == null ? 0 : Period.between(nacimiento, fecha(a.get("fecAtencion"))).getYears();
            String nombre = String.join(" ", pac.getOrDefault("priNombre", ""), pac.getOrDefault("segNombre", ""),
                    pac.getOrDefault("priApellido", ""), pac.getOrDefault("segApellido", "")).trim().replaceAll(" +", " ");
            String sexo = pac.getOrDefault("sexo", "");
            atencion.add(objeto("numAten", Integer.parseInt(num), "numHistCli", Integer.parseInt(a.get("numHistCli")),
                    "fecAtencion", a.get("fecAtencion"), "nombrePaciente", nombre, "numDocPac", a.get("numDoc"),
                    "desSexo", sexo.equals("F") ? "FEMENINO" : sexo.equals("M") ? "MASCULINO" : "",
                    "edad", edad, "numCelTitular", pac.getOrDefault("celular", ""),
                    "desEspecialidad", a.get("desEspecialidad"), "numCole", medico == null ? "" : medico.get("numCole"),
                    "planTratamiento", a.get("planTratamiento"), "observacion", a.get("observacion")));
            for (Map<String, String> r : filasDe("procedimiento", num)) {
                proce.add(objeto("codPieza", Integer.parseInt(r.get("codPieza")), "codCie10", r.get("codCie10"),
                        "desDiagnostico", r.get("desDiagnostico"), "desProcedimiento", r.get("desProcedimiento")));
            }
            for (Map<String, String> r : filasDe("receta", num)) {
                recetas.add(objeto("numReceta", Integer.parseInt(r.get("numReceta")), "fecReceta", r.get("fecReceta"),
                        "codMaterial", r.get("codMaterial"), "desMaterial", r.get("desMaterial"),
                        "desUnidad", r.get("desUnidad"), "cntMaterial", Integer.parseInt(r.get("cntMaterial")),
                        "cntDias", Integer.parseInt(r.get("cntDias")), "desIndicacion", r.get("desIndicacion")));
            }
            for (Map<String, String> r : filasDe("examen", num)) {
                examenes.add(objeto("numSolExa", Integer.parseInt(r.get("numSolExa")), "fecSolExa", r.get("fecSolExa"),
                        "tipoExaAux", r.get("tipoExaAux"), "desIndicacionExaAux", r.get("desIndicacionExaAux"),
                        "desProcedimientoExAux", r.get("desProcedimientoExAux")));
            }
        }
        return objeto("dataResulAtencion", atencion, "dataResulProce", proce, "dataResulReceta", recetas,
                "dataResulExamenesAuxiliar", examenes);
    }

    private static Object mantenimientoEncuesta(Map<String, String> p) {
        if (valor(p, "respuesta").isEmpty() || valor(p, "codempresa").isEmpty()) {
            return respuesta(0);
        }
        Map<String, String> e = new LinkedHashMap<>();
        for (String campo : List.of("codempresa", "codpersona", "respuesta", "usureg", "opcion")) {
            e.put(campo, valor(p, campo));
        }
        encuestas.add(e);
        return respuesta(1);
    }

    // ------------------------------------------------------------------ schedule

    /**
     * Free slots of doctor codPersona at clinic codEmpresa (0 or empty: any of his clinics) in the
     * coming days, by day then hour. numCupo numbers all the slots of that day at that clinic
     * (taken ones included) from 1 in time order. The appointment 'ignorar' does not take its slot.
     */
    private static List<Cupo> cuposLibres(String codEmpresa, String codPersona, Cita ignorar) {
        boolean todas = codEmpresa.isEmpty() || mismoCodigo(codEmpresa, "0");
        List<Cupo> libres = new ArrayList<>();
        LocalDate hoy = LocalDate.now();
        for (int d = 1; d <= DIAS_PROGRAMACION; d++) {
            LocalDate dia = hoy.plusDays(d);
            Map<String, List<Cupo>> porSede = new LinkedHashMap<>();
            for (Map<String, String> t : tablas.get("turno")) {
                if (!mismoCodigo(t.get("codPersona"), codPersona) || (!todas && !mismoCodigo(t.get("codEmpresa"), codEmpresa))
                        || DayOfWeek.of(Integer.parseInt(t.get("diaSemana"))) != dia.getDayOfWeek()) {
                    continue;
                }
                int minutos = Integer.parseInt(t.get("minutosCupo"));
                LocalTime fin = LocalTime.parse(t.get("horaFin"), HORA_24);
                for (LocalTime h = LocalTime.parse(t.get("horaInicio"), HORA_24);
                     !h.plusMinutes(minutos).isAfter(fin); h = h.plusMinutes(minutos)) {
                    porSede.computeIfAbsent(t.get("codEmpresa"), k -> new ArrayList<>())
                            .add(new Cupo(t.get("codEmpresa"), t.get("codPersona"), dia, h, 0, t.get("codTurno")));
                }
            }
            for (List<Cupo> cupos : porSede.values()) {
                cupos.sort(Comparator.comparing(Cupo::hora));
                for (int i = 0; i < cupos.size(); i++) {
                    Cupo c = cupos.get(i);
                    if (!ocupado(c, ignorar)) {
                        libres.add(new Cupo(c.codEmpresa(), c.codPersona(), dia, c.hora(), i + 1, c.codTurno()));
                    }
                }
            }
        }
        libres.sort(Comparator.comparing(Cupo::fecha).thenComparing(Cupo::hora));
        return libres;
    }

    private static boolean ocupado(Cupo cupo, Cita ignorar) {
        for (Cita c : citas) {
            if (c != ignorar && !c.anulada && c.codEmpresa.equals(cupo.codEmpresa()) && c.codPersonal.equals(cupo.codPersona())
                    && c.fecha.equals(cupo.fecha()) && c.hora.equals(cupo.hora())) {
                return true;
            }
        }
        return false;
    }

    private static Cupo cupoLibre(String codEmpresa, String codPersona, LocalDate fecha, LocalTime hora, Cita ignorar) {
        if (fecha == null || hora == null) {
            return null;
        }
        for (Cupo c : cuposLibres(codEmpresa, codPersona, ignorar)) {
            if (c.fecha().equals(fecha) && c.hora().equals(hora)) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ data file

    private static void cargarDatos() {
        Map<String, List<Map<String, String>>> nuevas = new HashMap<>();
        COLUMNAS.keySet().forEach(k -> nuevas.put(k, new ArrayList<>()));
        try (InputStream in = ServidorClinica.class.getResourceAsStream(DATOS)) {
            if (in == null) {
                throw new IllegalStateException("No se encuentra " + DATOS + " en el classpath");
            }
            BufferedReader lector = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            int n = 0;
            for (String linea; (linea = lector.readLine()) != null; ) {
                n++;
                linea = linea.strip();
                if (linea.isEmpty() || linea.startsWith("#")) {
                    continue;
                }
                String[] partes = linea.split("\\|", -1);
                String[] columnas = COLUMNAS.get(partes[0].strip());
                if (columnas == null || partes.length != columnas.length + 1) {
                    throw new IllegalStateException(DATOS + ":" + n + ": linea no valida: " + linea);
                }
                Map<String, String> fila = new LinkedHashMap<>();
                for (int i = 0; i < columnas.length; i++) {
                    fila.put(columnas[i], partes[i + 1].strip());
                }
                nuevas.get(partes[0].strip()).add(fila);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tablas = nuevas;
        usuarios = new ArrayList<>();
        nuevas.get("paciente").forEach(u -> usuarios.add(new LinkedHashMap<>(u)));
        familiares = new ArrayList<>();
        citas = new ArrayList<>();
        encuestas = new ArrayList<>();
        siguienteCita = PRIMERA_CITA;
    }

    // ------------------------------------------------------------------ helpers

    private static String[] columnas(String nombres) {
        return nombres.trim().split("\\s+");
    }

    /** The parameter's value, trimmed ("" when absent). */
    private static String valor(Map<String, String> p, String nombre) {
        String v = p.get(nombre);
        return v == null ? "" : v.trim();
    }

    private static boolean mismoCodigo(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.trim().equals(b.trim())) {
            return true;
        }
        try {
            return Long.parseLong(a.trim()) == Long.parseLong(b.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int entero(String s, int siNo) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return siNo;
        }
    }

    private static LocalDate fecha(String s) {
        try {
            return s == null || s.isBlank() ? null : LocalDate.parse(s.trim(), FECHA);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "09:30 AM", as consProgramacionProfSedes gives it. */
    private static LocalTime hora(String s) {
        try {
            return LocalTime.parse(s, HORA_CUPO);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String etiquetaTipoDoc(String codigo) {
        switch (codigo.trim()) {
            case "2": return "DNI";
            case "3": return "Carnet Extranjeria";
            case "4": return "Pasaporte";
            default: return codigo;
        }
    }

    private static Map<String, String> usuarioPorDoc(String doc) {
        for (Map<String, String> u : usuarios) {
            if (u.get("numDoc").equals(doc)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, String> medico(String codPersona) {
        return buscar("medico", "codPersona", codPersona);
    }

    private static Map<String, String> sede(String codEmpresa) {
        return buscar("sede", "codEmpresa", codEmpresa);
    }

    private static Map<String, String> buscar(String tabla, String columna, String valor) {
        for (Map<String, String> fila : tablas.get(tabla)) {
            if (mismoCodigo(fila.get(columna), valor)) {
                return fila;
            }
        }
        return null;
    }

    private static List<Map<String, String>> filasDe(String tabla, String numAten) {
        List<Map<String, String>> filas = new ArrayList<>();
        for (Map<String, String> fila : tablas.get(tabla)) {
            if (fila.get("numAten").equals(numAten)) {
                filas.add(fila);
            }
        }
        return filas;
    }

    private static Map<String, Object> respuesta(int codRpta) {
        return objeto("codRpta", codRpta);
    }

    // ------------------------------------------------------------------ tiny JSON writer

    /** A JSON object from alternating keys and values (kept in order). */
    private static Map<String, Object> objeto(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) {
            m.put((String) claveValor[i], claveValor[i + 1]);
        }
        return m;
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON. */
    static String json(Object valor) {
        StringBuilder sb = new StringBuilder();
        escribir(sb, valor);
        return sb.toString();
    }

    private static void escribir(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            boolean primero = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(primero ? "" : ",");
                texto(sb, String.valueOf(e.getKey()));
                sb.append(':');
                escribir(sb, e.getValue());
                primero = false;
            }
            sb.append('}');
        } else if (v instanceof Collection<?> c) {
            sb.append('[');
            boolean primero = true;
            for (Object o : c) {
                sb.append(primero ? "" : ",");
                escribir(sb, o);
                primero = false;
            }
            sb.append(']');
        } else {
            texto(sb, v.toString());
        }
    }

    private static void texto(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
