package es.garderel.ficharbien.view;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import es.garderel.ficharbien.R;
import es.garderel.ficharbien.databinding.ActivityPrincipalBinding;
import es.garderel.ficharbien.provider.DbHelper;
import es.garderel.ficharbien.shared.sharedPreferences;
import es.garderel.ficharbien.volley.VolleyCallBack;
import java.time.LocalTime;
import java.util.Objects;

/**
 * Main screen. It compares the employee's schedule for the day with the phone's local time to
 * decide on lateness notices, justifications and work events.
 */
public class Principal extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private static final String TAG;

    //----- DEPENDENCIAS -----

    private ActivityPrincipalBinding binding;
    int empleadocod;
    int empleadominretraso;
    int empleadominretrasotarde;
    int empleadotipohorario;
    int estado;
    String horarioMF;
    /**
     * Each horario value is either a time text for LocalTime.parse or the literal "false" for a
     * half of the day with no shift.
     */
    String horarioMI;
    String horarioTF;
    String horarioTI;
    int justificaturnocambiado;
    sharedPreferences sharedPreferencesManager = new sharedPreferences();

    /**
     * Shows the lateness notice through avisoRetraso when three things hold: the current time is
     * past the shift start plus the grace minutes, it is before the shift end, and the employee
     * has no row in that half's delay table. A horario value of "false" marks a missing half of
     * the day. The four values must be non-null, since each branch calls equals on them. Any
     * combination other than both halves, morning only or afternoon only does nothing. A grace of
     * -1 skips that half without reading the table.
     */
    private void llegaTarde() {

        // Extraer los datos del sharedpreferences
        empleadocod =  sharedPreferencesManager.getEmpleadoCod(Principal.this);
        empleadominretraso = sharedPreferencesManager.getEmpleadoMinRetraso(Principal.this);
        empleadominretrasotarde = sharedPreferencesManager.getEmpleadoMinRetrasoTarde(Principal.this);

        // Extraer el valor actual local del móvil HH:mm:ss
        LocalTime now = LocalTime.now();
        Log.i(TAG, "LocalTime.now: " + now);

        // Tiene horario de mañana y tarde
        if (!horarioMI.equals("false") && !horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de mañana y tarde");
            Log.i(TAG, horarioMI + ", " + horarioMF + ", " + horarioTI + ", " +horarioTF);

            if (empleadominretraso != -1) {
                // Buscar en la tabla de eventos_retraso_man si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe en esa tabla, se continua el flujo normal, sino no se hace nada
                if (cursor.getCount() == 0) {
                    // With horarioMI "08:00" and empleadominretraso 15, the notice shows from just
                    // after 08:15 until just before horarioMF. LocalTime.parse throws
                    // DateTimeParseException if the stored text is not an ISO time such as "08:00"
                    // or "08:00:00".
                    LocalTime StartTimeMF = LocalTime.parse(horarioMI)
                            .plusMinutes(empleadominretraso);

                    LocalTime EndTimeMF = LocalTime.parse(horarioMF);

                    if (now.isAfter(StartTimeMF) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO MAÑANA");
                        avisoRetraso();
                    }
                }

                // The cursor is closed before its database, whether or not the notice was shown.
                cursor.close();
                sqLiteDatabase.close();
            }

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la TARDE
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeT = LocalTime.parse(horarioTI)
                            .plusMinutes(empleadominretrasotarde);

                    LocalTime EndTimeT = LocalTime.parse(horarioTF);

                    if (now.isAfter(StartTimeT) && now.isBefore(EndTimeT)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO TARDE");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }

        } // Solo horario de mañana
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de mañana");
            Log.i(TAG, horarioMI + ", " + horarioMF);

            if (empleadominretraso != -1) {

                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la MAÑANA
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeMF = LocalTime.parse(horarioMI)
                            .plusMinutes(empleadominretraso);

                    LocalTime EndTimeMF = LocalTime.parse(horarioMF);

                    if (now.isAfter(StartTimeMF) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO SOLO MAÑANA");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }
        } // Solo horario de tarde
        else if (horarioMI.equals("false") && horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de tarde");
            Log.i(TAG, horarioTI + ", " + horarioTF);

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                // Si no existe, mostrar el aviso de retraso de la TARDE
                if (cursor.getCount() == 0) {
                    LocalTime StartTimeT = LocalTime.parse(horarioTI)
                            .plusMinutes(empleadominretrasotarde);

                    LocalTime EndTimeT = LocalTime.parse(horarioTF);

                    if (now.isAfter(StartTimeT) && now.isBefore(EndTimeT)) {
                        Log.i(TAG, "llegaTarde: MUESTRA RETRASO SOLO TARDE");
                        avisoRetraso();
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * Uses the shift halves and the current time to choose one of three outcomes: ask for a
     * lateness justification, insert the work event, or insert it and then clock in for the
     * morning or afternoon. Only empleadocod is reloaded here. empleadominretraso,
     * empleadominretrasotarde, empleadotipohorario, justificaturnocambiado and estado are used as
     * they already stand in the fields.
     */
    public void llegaTardeOTurnoCambiado() {

        // Extraer los datos del sharedpreferences
        empleadocod = sharedPreferencesManager.getEmpleadoCod(Principal.this);

        // Extraer el valor actual local del móvil HH:mm:ss
        LocalTime now = LocalTime.now();
        // now is read once, so every window in this call is compared against the same instant.
        Log.i(TAG, "LocalTime.now: " + now);

        // NO le toca trabajar ese día
        if (horarioMI.equals("false") && horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            Log.i(TAG, "NO LE TOCA TRABAJAR ESE DÍA");

            // With no shift today, there are two paths. The pair empleadotipohorario 20 and
            // justificaturnocambiado 10 needs a written reason before insertarEventoTurnoCambiado
            // is called. Otherwise only estado 10 inserts the work event, and any other
            // combination does nothing.
            if (empleadotipohorario == 20 && justificaturnocambiado == 10) {
                // Si lo deja vacío poner en rojo el campo para que explique los otros motivos
                if (Objects.requireNonNull(binding.tietMotivo.getText()).toString().trim().length() < 5) {
                    // Activar el botón de que trabaja
                    binding.btnTrabajarSeAcabo.setEnabled(true);

                    // Poner en rojo el campo de observaciones
                    binding.tilOtrosSeacabo.setVisibility(View.GONE);
                    // A reason shorter than 5 characters after trimming keeps the form open: "  ok
                    // " counts as 2. The reason field is then shown and its label and border turn
                    // red. requireNonNull throws if the field returns no text object.
                    binding.tietOtrosSeacabo.setVisibility(View.GONE);
                    binding.tilMotivo.setVisibility(View.VISIBLE);
                    binding.tietMotivo.setVisibility(View.VISIBLE);
                    binding.tvMotivoCierre.setVisibility(View.VISIBLE);
                    binding.tvMotivoCierre.setTextColor(Color.parseColor("#FF0000"));
                    binding.tvMotivoCierre.setTypeface(null, Typeface.BOLD);
                    binding.tvMotivoCierre.setText(R.string.clocking_out_of_hours);
                    binding.tilMotivo.setBoxStrokeColor(ContextCompat.getColor(this, R.color.red)); // Establecer el color del borde
                } else {

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        // The success callback is empty, so nothing follows the stored
                        // changed-shift event on this path.
                        @Override
                        public void onSuccess() {}
                    };

                    // Realizar registro de turno cambiado
                    insertarEventoTurnoCambiado(callBack);
                }
            } else if (estado == 10) {

                // Inicializar el VolleyCallback
                VolleyCallBack callBack = new VolleyCallBack() {
                    @Override
                    public void onSuccess() {}
                };

                // Insertar evento de trabajo
                insertarEventoATrabajar(callBack);
            }
        } // Tiene horario de mañana y tarde
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && !horarioTI.equals("false") && !horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de mañana y tarde");
            Log.i(TAG, horarioMI + ", " + horarioMF + ", " + horarioTI + ", " + horarioTF);

            // StartTimeMI opens an early window 30 minutes before the morning start, and
            // StartTimeMIRetraso ends the grace period. With horarioMI "09:00" and
            // empleadominretraso 10 these are 08:30 and 09:10. At 09:05 the work event is inserted
            // and realizarFichajeManana follows. At 09:20, with no delay row,
            // justificaRetrasoManana runs instead.
            LocalTime StartTimeMI = LocalTime.parse(horarioMI)
                    .minusMinutes(30);

            // This is computed before the -1 check. When empleadominretraso is -1 it holds one
            // minute before the start and is never read.
            LocalTime StartTimeMIRetraso = LocalTime.parse(horarioMI)
                    .plusMinutes(empleadominretraso);

            LocalTime EndTimeMF = LocalTime.parse(horarioMF);

            // LocalTime arithmetic wraps at midnight. A start of "00:10" gives 23:40 here, and the
            // isBefore and isAfter windows below then no longer follow clock order.
            LocalTime StartTimeTI = LocalTime.parse(horarioTI)
                    .minusMinutes(30);

            LocalTime StartTimeTIRetraso = LocalTime.parse(horarioTI)
                    .plusMinutes(empleadominretrasotarde);

            LocalTime EndTimeTF = LocalTime.parse(horarioTF);

            // With no row for this employee in eventos_retraso_man, a late arrival must be
            // justified. With a row, the whole span from StartTimeMI to EndTimeMF goes straight to
            // the work event and realizarFichajeManana, and no justification is asked for.
            if (empleadominretraso != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    // Every comparison is strict, so a time exactly on a boundary matches none of
                    // these branches. For example, 09:10:00 in the example above, or EndTimeMF
                    // itself, leaves this block doing nothing on this call.
                    if (now.isAfter(StartTimeMIRetraso) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "dentro del turno de mañana");
                        justificaRetrasoManana();
                    }
                    else if (now.isAfter(StartTimeMI) && now.isBefore(StartTimeMIRetraso)) {
                        Log.i(TAG, "en los 30 min antes de entrar de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            // realizarFichajeManana runs from the success callback, after
                            // insertarEventoATrabajar reports success, rather than straight away.
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Realizar registro de evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes del inicio de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "1-despues del fin de mañana y antes de la tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    // A delay row already exists here, so the grace minutes no longer matter.
                    // Anything from 30 minutes before the start up to the end clocks in without a
                    // justification.
                    if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "en el turno de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes de los 30 minutos de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "2-despues del fin de mañana y antes de la tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                // Closed only on the path that opened them; the -1 branch never touches the
                // database.
                cursor.close();
                sqLiteDatabase.close();
            } else {

                // Without a grace value there is no justification step. Any time from 30 minutes
                // before the start to the end of the morning clocks in.
                if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                    Log.i(TAG, "en el turno de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeManana();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isBefore(StartTimeMI)) {
                    Log.i(TAG, "antes de la hora en la mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                    // Between the morning end and the afternoon early window, only the work event
                    // is inserted. There is no clock-in.
                    Log.i(TAG, "despues de la hora de mañana y antes de la tarde sin retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }

            // The afternoon block runs after the morning block on every call; it is not an
            // alternative to it. One call can therefore reach insertarEventoATrabajar from both
            // blocks, for example between EndTimeMF and StartTimeTI.
            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    // With horarioTI "15:00" and empleadominretrasotarde 5, the windows are 14:30
                    // to 15:05 for clock-in and 15:05 to horarioTF for justificaRetrasoTarde.
                    if (now.isAfter(StartTimeTIRetraso) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "dentro del turno de tarde");
                        justificaRetrasoTarde();
                    }
                    else if (now.isAfter(StartTimeTI) && now.isBefore(StartTimeTIRetraso)) {
                        Log.i(TAG, "en los 30 min antes del turno de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "en el turno de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeTarde();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes de los 30 minutos de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else {

                if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                    Log.i(TAG, "en el turno de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeTarde();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF) && now.isBefore(StartTimeTI)) {
                    // This window is the gap between the morning end and the afternoon early
                    // window. It is the same gap the morning block's last case covers.
                    Log.i(TAG, "antes de los 30 minutos de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeTF)) {
                    Log.i(TAG, "despues del fin de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        } // Solo horario de mañana
        else if (!horarioMI.equals("false") && !horarioMF.equals("false") && horarioTI.equals("false") && horarioTF.equals("false")) {
            Log.i(TAG, "Tiene horario de mañana");
            Log.i(TAG, horarioMI + ", " + horarioMF);

            // Same windows as in the mixed schedule, with no afternoon after EndTimeMF. Any later
            // time just inserts the work event.
            LocalTime StartTimeMI = LocalTime.parse(horarioMI)
                    .minusMinutes(30);

            LocalTime StartTimeMIRetraso = LocalTime.parse(horarioMI)
                    .plusMinutes(empleadominretraso);

            LocalTime EndTimeMF = LocalTime.parse(horarioMF);

            if (empleadominretraso != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_man WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    if (now.isAfter(StartTimeMIRetraso) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "dentro del turno solo de mañana");
                        justificaRetrasoManana();
                    }
                    else if (now.isAfter(StartTimeMI) && now.isBefore(StartTimeMIRetraso)) {
                        Log.i(TAG, "en los 30 min antes de entrar solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes del inicio solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF)) {
                        // With no afternoon shift, every time after the morning end falls here.
                        Log.i(TAG, "despues del fin solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                        Log.i(TAG, "en el turno solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeMI)) {
                        Log.i(TAG, "antes de los 30 minutos solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeMF)) {
                        Log.i(TAG, "despues del fin solo de mañana");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else {

                if (now.isBefore(StartTimeMI)) {
                    Log.i(TAG, "antes de los 30 minutos solo de mañana sin mi retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(StartTimeMI) && now.isBefore(EndTimeMF)) {
                    Log.i(TAG, "en el turno solo de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeManana();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeMF)) {
                    Log.i(TAG, "despues del fin solo de mañana sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        } // Solo horario de tarde
        else if (!horarioTI.equals("false") && !horarioTF.equals("false") && horarioMI.equals("false") && horarioMF.equals("false")) {
            Log.i(TAG, "Tiene horario de tarde");
            Log.i(TAG, horarioTI + ", " + horarioTF);

            // Same windows as the morning, measured from horarioTI with empleadominretrasotarde.
            LocalTime StartTimeTI = LocalTime.parse(horarioTI)
                    .minusMinutes(30);

            LocalTime StartTimeTIRetraso = LocalTime.parse(horarioTI)
                    .plusMinutes(empleadominretrasotarde);

            LocalTime EndTimeTF = LocalTime.parse(horarioTF);

            if (empleadominretrasotarde != -1) {
                // Buscar en la tabla si existe el codigo del usuario
                DbHelper dbHelper = new DbHelper(Principal.this);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                String sql = "SELECT empleadocod, eventotipo, eventotimestamp FROM eventos_retraso_tar WHERE empleadocod = ?";
                Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(empleadocod)});

                if (cursor.getCount() == 0) {

                    if (now.isAfter(StartTimeTIRetraso) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "dentro del turno solo de tarde");
                        justificaRetrasoTarde();
                    }
                    else if (now.isAfter(StartTimeTI) && now.isBefore(StartTimeTIRetraso)) {
                        Log.i(TAG, "en los 30 min antes del turno solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes del inicio solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                } else {

                    if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                        Log.i(TAG, "en el turno solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {realizarFichajeManana();}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isBefore(StartTimeTI)) {
                        Log.i(TAG, "antes de los 30 minutos solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                    else if (now.isAfter(EndTimeTF)) {
                        Log.i(TAG, "despues del fin solo de tarde");

                        // Inicializar el VolleyCallback
                        VolleyCallBack callBack = new VolleyCallBack() {
                            @Override
                            public void onSuccess() {}
                        };

                        // Insertar evento de trabajo
                        insertarEventoATrabajar(callBack);
                    }
                }

                cursor.close();
                sqLiteDatabase.close();
            } else {
                if (now.isBefore(StartTimeTI)) {
                    Log.i(TAG, "antes de los 30 minutos solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(StartTimeTI) && now.isBefore(EndTimeTF)) {
                    Log.i(TAG, "en el turno solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {realizarFichajeManana();}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
                else if (now.isAfter(EndTimeTF)) {
                    Log.i(TAG, "despues del fin solo de tarde sin min retraso");

                    // Inicializar el VolleyCallback
                    VolleyCallBack callBack = new VolleyCallBack() {
                        @Override
                        public void onSuccess() {}
                    };

                    // Insertar evento de trabajo
                    insertarEventoATrabajar(callBack);
                }
            }
        }
    }
}
