/*
 * Replacement server (stub) for the app's PHP backend, which can't be had here. Written from the
 * app's own calls: it answers every path the app posts to (../shared/CONTRACT.md), plus GET /ip
 * (the caller's address, standing in for the public-IP lookup) and the employee photos. Its data
 * live in memory, seeded at every start from stubs/datos.txt: it checks credentials and keeps each
 * employee's state, events, access records, activity logs, terminal data and the e-mails it was
 * asked to send (an outbox that it prints; it sends none).
 * Run alone: java -cp <classes + org.json> servidor.ServidorFichajes [port]; the app's tests and
 * its start run it in-process.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServidorFichajes {

    public static final String EVENTO_OK = "Evento insertado correctamente";
    public static final String MENSAJE_OK = "Mensaje enviado correctamente";
    private static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Path carpeta;
    private HttpServer http;
    /** When the last request arrived (System.nanoTime). */
    public volatile long ultimaPeticion;

    public final List<Map<String, String>> empresas = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> empleados = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> ubicaciones = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> horarios = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> eventos = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> accesos = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> registros = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> outbox = new CopyOnWriteArrayList<>();

    /** carpeta: the stubs/ folder, holding datos.txt and fotos/. */
    public ServidorFichajes(Path carpeta) throws IOException {
        this.carpeta = carpeta;
        cargar();
    }

    /** Forgets everything and reads the seed data again. */
    public synchronized void cargar() throws IOException {
        for (List<Map<String, String>> lista : List.of(empresas, empleados, ubicaciones, horarios, eventos, accesos, registros, outbox)) {
            lista.clear();
        }
        Map<String, List<Map<String, String>>> tablas = Map.of("empresas", empresas, "empleados", empleados,
                "ubicaciones", ubicaciones, "horarios", horarios);
        List<Map<String, String>> tabla = null;
        String[] columnas = null;
        for (String linea : Files.readAllLines(carpeta.resolve("datos.txt"), StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#")) {
                continue;
            }
            if (linea.startsWith("[")) {
                tabla = tablas.get(linea.substring(1, linea.length() - 1));
                columnas = null;
            } else if (columnas == null) {
                columnas = linea.split("\\|");
            } else {
                String[] valores = linea.split("\\|", -1);
                Map<String, String> fila = new LinkedHashMap<>();
                for (int i = 0; i < columnas.length; i++) {
                    fila.put(columnas[i], valores[i]);
                }
                tabla.add(fila);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.puerto", 8080);
        ServidorFichajes servidor = new ServidorFichajes(Path.of(System.getProperty("stubs.carpeta", "stubs")));
        System.out.println("Servidor en " + servidor.arrancar(puerto));
    }

    /** Listens on 127.0.0.1 (port 0: any free one) and returns the base URL. */
    public String arrancar(int puerto) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        http.createContext("/", this::atender);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        ultimaPeticion = System.nanoTime();
        String ruta = ex.getRequestURI().getPath();
        byte[] cuerpo;
        String tipo = "text/plain; charset=UTF-8";
        int codigo = 200;
        try {
            if (ruta.equals("/ip")) {
                cuerpo = ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
            } else if (ruta.startsWith("/app/v0_2/") && Files.isRegularFile(carpeta.resolve("fotos").resolve(ruta.substring(10)))) {
                cuerpo = Files.readAllBytes(carpeta.resolve("fotos").resolve(ruta.substring(10)));
                tipo = "image/png";
            } else {
                String respuesta = responder(ruta.substring(ruta.lastIndexOf('/') + 1),
                        formulario(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                codigo = respuesta == null ? 404 : 200;
                cuerpo = String.valueOf(respuesta).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            codigo = 500;
            cuerpo = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    private static Map<String, String> formulario(String cuerpo) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String par : cuerpo.split("&")) {
            if (!par.isEmpty()) {
                String[] kv = par.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    /** The answer to one backend call, or null for an unknown path. */
    synchronized String responder(String php, Map<String, String> p) throws JSONException {
        Map<String, String> emp = empleado(p.get("empleadocod"));
        switch (php) {
            case "obtenerCod2.php": {
                List<Map<String, String>> filas = new ArrayList<>();
                for (Map<String, String> e : empleados) {
                    if (emp != null ? e == emp : e.get("autuser").equals(String.valueOf(p.get("autuser")).trim())) {
                        Map<String, String> fila = conEmpresa(e);
                        fila.put("autpass", "");
                        filas.add(fila);
                    }
                }
                return json(filas, "clientecod", "empresacod", "empleadocod", "autuser", "autpass", "auttipocuenta",
                        "autestado", "empresanombre", "empresaemailnotif");
            }
            case "login2.php":
                for (Map<String, String> e : empleados) {
                    if (e.get("autuser").equals(p.get("autapiuser")) && e.get("autpass").equals(p.get("autapipass"))) {
                        return p.get("autapiuser");
                    }
                }
                return "Usuario o contraseña incorrectos";
            case "obtenerNombre2.php":
                return json(emp == null ? List.of() : List.of(conEmpresa(emp)), "empleadocod", "empresacod", "timezone",
                        "empleadonombre", "empleadoapellidos", "empleadoemail", "empleadotipohorario", "empleadohoras",
                        "empleadominretraso", "empleadominretrasotarde", "empleadominextrajustifica", "empleadopausamov",
                        "justificaturnocambiado", "vigilasifichaentreturnos", "puedevolcarpassword");
            case "obtenerEstado2.php":
                return json(emp == null ? List.of() : List.of(conEmpresa(emp)), "clientecod", "empresacod", "empleadocod",
                        "auttipocuenta", "autuser", "autestado");
            case "obtenerFoto2.php":
                return json(emp == null || emp.get("empleadofoto").isEmpty() ? List.of() : List.of(emp),
                        "empleadocod", "empleadofoto");
            case "obtenerUbicacion2.php": {
                List<Map<String, String>> filas = new ArrayList<>();
                for (Map<String, String> u : ubicaciones) {
                    if (u.get("empresacod").equals(p.get("empresacod"))) {
                        filas.add(u);
                    }
                }
                return json(filas, "ubicacioncod", "ubicnombre");
            }
            case "obtenerHorario2.php":
                return json(List.of(horario(p.get("empleadocod"), LocalDate.parse(p.get("fecha").substring(0, 10)))),
                        "horMI", "horMF", "horTI", "horTF");
            case "accesosIP2.php":
                p.put("aipfecha", LocalDateTime.now().format(FECHA_HORA));
                accesos.add(p);
                return "Registro AIP insertado correctamente";
            case "insertarEvento2.php":
                p.put("via", "insertarEvento2");
                insertarEvento(p);
                return EVENTO_OK;
            case "actualizarEstado2.php":
                emp.put("autestado", p.get("estado"));
                return "Estado actualizado correctamente";
            case "syncEstado2.php":
                for (Map<String, String> fila : filasJson(p, "syncEstado")) {
                    empleado(fila.get("empleadocod")).put("autestado", fila.get("autestado"));
                }
                return "Estado sincronizado correctamente";
            case "syncEventos2.php":
                for (Map<String, String> fila : filasJson(p, "syncEventos")) {
                    fila.put("via", "syncEventos2");
                    insertarEvento(fila);
                }
                return "Eventos sincronizados correctamente";
            case "syncFechaUlt2.php":
                for (Map<String, String> fila : filasJson(p, "syncFechaUltSinc")) {
                    Map<String, String> e = empleado(fila.get("empleadocod"));
                    if (e.getOrDefault("aut_fecha_ult_sinc", "").compareTo(fila.get("aut_fecha_ult_sinc")) < 0) {
                        e.put("aut_fecha_ult_sinc", fila.get("aut_fecha_ult_sinc"));
                    }
                }
                return "Fecha sincronizada correctamente";
            case "syncAccesosIP2.php":
                accesos.addAll(filasJson(p, "syncAccesosIP"));
                return "Accesos sincronizados correctamente";
            case "insertarRegistro2.php":
                registros.addAll(filasJson(p, "registros"));
                return "Registros insertados correctamente";
            case "obtenerIdTerminal2.php":
                emp.put("idterminal", p.get("idTerminal"));
                return "id Terminal actualizado correctamente";
            case "registrarTerminal2.php":
                p.remove("empleadocod");
                emp.putAll(p);
                return "Registro api_lr actualizado correctamente";
            case "justificarEntreTurnos2.php":
                return justificarEntreTurnos(emp);
            case "justificarHorasExtra2.php":
                return minutosTrabajadosHoy(p.get("empleadocod"))
                        > Integer.parseInt(p.get("empleadohoras")) * 60 + Integer.parseInt(emp.get("empleadominextrajustifica"))
                        ? "Debe justificar" : "No necesita justificar";
            case "enviarEmailRetraso2.php":
            case "enviarEmailTurnos2.php":
            case "enviarEmailJustificaHorasExtra2.php":
                p.put("endpoint", php);
                p.put("para", p.containsKey("empresaemailnotif") ? p.get("empresaemailnotif") : destinatario(p));
                outbox.add(p);
                System.out.println("[outbox] " + p);
                return MENSAJE_OK;
            default:
                return null;
        }
    }

    public Map<String, String> empleado(String empleadocod) {
        for (Map<String, String> e : empleados) {
            if (e.get("empleadocod").equals(empleadocod)) {
                return e;
            }
        }
        return null;
    }

    private Map<String, String> conEmpresa(Map<String, String> e) {
        Map<String, String> fila = new LinkedHashMap<>(e);
        for (Map<String, String> empresa : empresas) {
            if (empresa.get("empresacod").equals(e.get("empresacod"))) {
                fila.putAll(empresa);
            }
        }
        return fila;
    }

    /** The schedule of that date: a row for the date wins over the weekday's; none is "false" four times. */
    public Map<String, String> horario(String empleadocod, LocalDate fecha) {
        Map<String, String> semanal = Map.of("horMI", "false", "horMF", "false", "horTI", "false", "horTF", "false");
        for (Map<String, String> h : horarios) {
            if (h.get("empleadocod").equals(empleadocod)) {
                if (h.get("dia").equals(fecha.toString())) {
                    return h;
                }
                if (h.get("dia").equals(String.valueOf(fecha.getDayOfWeek().getValue()))) {
                    semanal = h;
                }
            }
        }
        return semanal;
    }

    private void insertarEvento(Map<String, String> evento) {
        for (Map<String, String> e : eventos) {
            if (e.get("empleadocod").equals(evento.get("empleadocod")) && e.get("eventotimestamp").equals(evento.get("eventotimestamp"))
                    && e.get("eventotipo").equals(evento.get("eventotipo")) && e.get("eventodetalle").equals(evento.get("eventodetalle"))) {
                return;
            }
        }
        evento.put("recibido", LocalDateTime.now().format(FECHA_HORA));
        eventos.add(evento);
    }

    private List<Map<String, String>> eventosDeHoy(String empleadocod) {
        List<Map<String, String>> hoy = new ArrayList<>();
        for (Map<String, String> e : eventos) {
            if (e.get("empleadocod").equals(empleadocod) && e.get("eventotimestamp").startsWith(LocalDate.now().toString())) {
                hoy.add(e);
            }
        }
        hoy.sort((a, b) -> a.get("eventotimestamp").compareTo(b.get("eventotimestamp")));
        return hoy;
    }

    private String justificarEntreTurnos(Map<String, String> emp) {
        Map<String, String> h = horario(emp.get("empleadocod"), LocalDate.now());
        if (h.containsValue("false")) {
            return "No tiene horario de mañana o tarde";
        }
        LocalTime desde = LocalTime.parse(h.get("horMF")).minusMinutes(60);
        LocalTime hasta = LocalTime.parse(h.get("horTI")).plusMinutes(60);
        for (Map<String, String> e : eventosDeHoy(emp.get("empleadocod"))) {
            LocalTime hora = LocalDateTime.parse(e.get("eventotimestamp"), FECHA_HORA).toLocalTime();
            if (e.get("eventotipo").equals("LOGOUT") && hora.isAfter(desde) && hora.isBefore(hasta)) {
                return "No necesita justificar";
            }
        }
        return "Debe justificar";
    }

    /** Minutes worked today: LOGIN to LOGOUT (or now), less the pauses (told apart by their detail). */
    long minutosTrabajadosHoy(String empleadocod) {
        long minutos = 0;
        LocalDateTime desde = null;
        for (Map<String, String> e : eventosDeHoy(empleadocod)) {
            LocalDateTime hora = LocalDateTime.parse(e.get("eventotimestamp"), FECHA_HORA);
            boolean empieza = e.get("eventotipo").equals("LOGIN") || e.get("eventodetalle").startsWith("Fin de pausa");
            if (empieza && desde == null) {
                desde = hora;
            } else if (!empieza && desde != null) {
                minutos += Duration.between(desde, hora).toMinutes();
                desde = null;
            }
        }
        return desde == null ? minutos : minutos + Duration.between(desde, LocalDateTime.now()).toMinutes();
    }

    /** The company's notification address, found from the employee's user (dni) and company name. */
    private String destinatario(Map<String, String> p) {
        for (Map<String, String> e : empleados) {
            Map<String, String> fila = conEmpresa(e);
            if (fila.get("autuser").equals(p.get("dni")) && fila.get("empresanombre").equals(p.get("empresanombre"))) {
                return fila.get("empresaemailnotif");
            }
        }
        return "";
    }

    private static List<Map<String, String>> filasJson(Map<String, String> p, String clave) throws JSONException {
        List<Map<String, String>> filas = new ArrayList<>();
        JSONArray array = new JSONObject(p.get("json")).getJSONArray(clave);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Map<String, String> fila = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                fila.put(k, o.get(k).toString());
            }
            filas.add(fila);
        }
        return filas;
    }

    /** A JSON array of the rows with those keys; whole numbers go as numbers, the rest as text. */
    private static String json(List<Map<String, String>> filas, String... claves) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map<String, String> fila : filas) {
            JSONObject o = new JSONObject();
            for (String k : claves) {
                String v = fila.get(k);
                o.put(k, v.matches("-?(0|[1-9][0-9]{0,8})") ? (Object) Integer.valueOf(v) : v);
            }
            array.put(o);
        }
        return array.toString();
    }
}
