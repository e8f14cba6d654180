/*
 * Gives typed references to the views of the activity_principal layout so callers don't look them
 * up one by one. Callers get an instance only through inflate or bind, because the constructor is
 * private. inflate builds the view tree and passes it to bind. bind finds each required descendant
 * by id in a fixed order, stopping at the first one that is absent. If every lookup succeeds, bind
 * builds one immutable binding whose public fields are all non-null. Otherwise it throws a
 * NullPointerException naming the missing id.
 */
package es.garderel.ficharbien.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.garderel.ficharbien.R;

/**
 * Every public field is final and set once, from a view that bind has already found, so it never
 * needs a null check or a second lookup.
 */
public final class ActivityPrincipalBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as activityPrincipal, because bind passes the one
     * rootView argument into both constructor parameters.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Points to the root RelativeLayout itself rather than to a child, so bind casts it from
     * rootView instead of searching for it.
     */
    @NonNull
    public final RelativeLayout activityPrincipal;

    /**
     * The five Button fields below are each bound to their own id; bind casts each match to
     * Button, so a view of another class under that id fails there.
     */
    @NonNull
    public final Button btnActualizarPrincipal;

    @NonNull
    public final Button btnPausaContinuar;

    @NonNull
    public final Button btnSeAcaboEntreTurnos;

    @NonNull
    public final Button btnSeAcaboHE;

    @NonNull
    public final Button btnTrabajarSeAcabo;

    /**
     * Several fields share the ConstraintLayout type, so only the argument order in bind decides
     * which view lands in which of these fields.
     */
    @NonNull
    public final ConstraintLayout cargandoProgressBarPrincipal;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout copyright;

    @NonNull
    public final LinearLayout cuerpo;

    @NonNull
    public final ConstraintLayout fechaYHora;

    @NonNull
    public final ImageButton ibMenu;

    @NonNull
    public final ConstraintLayout internet;

    @NonNull
    public final ImageView ivFoto;

    @NonNull
    public final ImageView ivInternet;

    @NonNull
    public final ImageView ivLogrootPrincipal;

    @NonNull
    public final ImageView ivMarcoFoto;

    @NonNull
    public final ImageView ivModoAvion;

    @NonNull
    public final ConstraintLayout layoutCabecera;

    @NonNull
    public final LinearLayout layoutPiePagina;

    @NonNull
    public final ConstraintLayout modoAvion;

    /**
     * Both progress bars are plain ProgressBar views with separate ids; swapping them in the
     * constructor call would still compile.
     */
    @NonNull
    public final ProgressBar progressBarFichar;

    @NonNull
    public final ProgressBar progressBarPrincipal;

    @NonNull
    public final ScrollView scrollPrincipalContent;

    @NonNull
    public final ConstraintLayout separatorVert;

    /**
     * The five Spinner fields share one type, so their order in the constructor parameters must
     * match the order of arguments in bind.
     */
    @NonNull
    public final Spinner spinnerDescanso;

    @NonNull
    public final Spinner spinnerFinJornada;

    @NonNull
    public final Spinner spinnerFinJornadaET;

    @NonNull
    public final Spinner spinnerFinJornadaHE;

    @NonNull
    public final Spinner spinnerUbicacion;

    @NonNull
    public final TextClock tcHora;

    /**
     * The TextInputEditText fields sit beside TextInputLayout fields; bind finds each pair
     * separately by its own id, even when one view is nested in the other.
     */
    @NonNull
    public final TextInputEditText tietMotivo;

    @NonNull
    public final TextInputEditText tietOtrosDescanso;

    @NonNull
    public final TextInputEditText tietOtrosSeacabo;

    @NonNull
    public final TextInputLayout tilMotivo;

    @NonNull
    public final TextInputLayout tilOtrosDescanso;

    @NonNull
    public final TextInputLayout tilOtrosSeacabo;

    /**
     * Most of the remaining fields are TextView; with this many fields of one type, an order slip
     * between constructor and call would mislabel views without any error.
     */
    @NonNull
    public final TextView tvAvisoEntreTurnos;

    @NonNull
    public final TextView tvAvisoJustifica;

    @NonNull
    public final TextView tvCargandoPrincipal;

    @NonNull
    public final TextView tvCopyright;

    @NonNull
    public final TextView tvErrorOculto;

    @NonNull
    public final TextView tvFecha;

    @NonNull
    public final TextView tvInternetCuerpo;

    @NonNull
    public final TextView tvInternetTitulo;

    @NonNull
    public final TextView tvModoAvionCuerpo;

    @NonNull
    public final TextView tvModoAvionTitulo;

    @NonNull
    public final TextView tvMotivoCierre;

    @NonNull
    public final TextView tvMotivoPausa;

    @NonNull
    public final TextView tvUbicacionCuerpo;

    @NonNull
    public final TextView tvUbicacionTitulo;

    @NonNull
    public final TextView tvUsuario;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final ConstraintLayout ubicacion;

    /**
     * These three separators are typed as plain View, so any view class carrying their ids is
     * accepted without a cast failure.
     */
    @NonNull
    public final View vSeparator;

    @NonNull
    public final View vSeparatorHoriz;

    @NonNull
    public final View vSeparatorVert;

    /**
     * Only bind calls this constructor, and only after every lookup has returned non-null. Many
     * parameters share a type, for example the TextView run and the ConstraintLayout run.
     * Reordering parameters here without matching the call in bind would compile yet bind the
     * wrong views.
     */
    private ActivityPrincipalBinding(@NonNull RelativeLayout rootView,
                                     @NonNull RelativeLayout activityPrincipal, @NonNull Button btnActualizarPrincipal,
                                     @NonNull Button btnPausaContinuar, @NonNull Button btnSeAcaboEntreTurnos,
                                     @NonNull Button btnSeAcaboHE, @NonNull Button btnTrabajarSeAcabo,
                                     @NonNull ConstraintLayout cargandoProgressBarPrincipal,
                                     @NonNull ConstraintLayout constraintLayout,
                                     @NonNull ConstraintLayout copyright, @NonNull LinearLayout cuerpo,
                                     @NonNull ConstraintLayout fechaYHora, @NonNull ImageButton ibMenu,
                                     @NonNull ConstraintLayout internet, @NonNull ImageView ivFoto,
                                     @NonNull ImageView ivInternet, @NonNull ImageView ivLogrootPrincipal,
                                     @NonNull ImageView ivMarcoFoto, @NonNull ImageView ivModoAvion,
                                     @NonNull ConstraintLayout layoutCabecera,
                                     @NonNull LinearLayout layoutPiePagina, @NonNull ConstraintLayout modoAvion,
                                     @NonNull ProgressBar progressBarFichar,
                                     @NonNull ProgressBar progressBarPrincipal,
                                     @NonNull ScrollView scrollPrincipalContent,
                                     @NonNull ConstraintLayout separatorVert, @NonNull Spinner spinnerDescanso,
                                     @NonNull Spinner spinnerFinJornada, @NonNull Spinner spinnerFinJornadaET,
                                     @NonNull Spinner spinnerFinJornadaHE, @NonNull Spinner spinnerUbicacion,
                                     @NonNull TextClock tcHora, @NonNull TextInputEditText tietMotivo,
                                     @NonNull TextInputEditText tietOtrosDescanso,
                                     @NonNull TextInputEditText tietOtrosSeacabo,
                                     @NonNull TextInputLayout tilMotivo,
                                     @NonNull TextInputLayout tilOtrosDescanso,
                                     @NonNull TextInputLayout tilOtrosSeacabo,
                                     @NonNull TextView tvAvisoEntreTurnos, @NonNull TextView tvAvisoJustifica,
                                     @NonNull TextView tvCargandoPrincipal, @NonNull TextView tvCopyright,
                                     @NonNull TextView tvErrorOculto, @NonNull TextView tvFecha,
                                     @NonNull TextView tvInternetCuerpo, @NonNull TextView tvInternetTitulo,
                                     @NonNull TextView tvModoAvionCuerpo, @NonNull TextView tvModoAvionTitulo,
                                     @NonNull TextView tvMotivoCierre, @NonNull TextView tvMotivoPausa,
                                     @NonNull TextView tvUbicacionCuerpo, @NonNull TextView tvUbicacionTitulo,
                                     @NonNull TextView tvUsuario, @NonNull TextView tvVersion,
                                     @NonNull ConstraintLayout ubicacion, @NonNull View vSeparator,
                                     @NonNull View vSeparatorHoriz, @NonNull View vSeparatorVert) {
        // rootView and activityPrincipal end up holding the same instance; both are kept so
        // getRoot and the named field can be read separately.
        this.rootView = rootView;
        this.activityPrincipal = activityPrincipal;
        this.btnActualizarPrincipal = btnActualizarPrincipal;
        this.btnPausaContinuar = btnPausaContinuar;
        this.btnSeAcaboEntreTurnos = btnSeAcaboEntreTurnos;
        this.btnSeAcaboHE = btnSeAcaboHE;
        this.btnTrabajarSeAcabo = btnTrabajarSeAcabo;
        this.cargandoProgressBarPrincipal = cargandoProgressBarPrincipal;
        this.constraintLayout = constraintLayout;
        this.copyright = copyright;
        this.cuerpo = cuerpo;
        this.fechaYHora = fechaYHora;
        this.ibMenu = ibMenu;
        this.internet = internet;
        this.ivFoto = ivFoto;
        this.ivInternet = ivInternet;
        this.ivLogrootPrincipal = ivLogrootPrincipal;
        this.ivMarcoFoto = ivMarcoFoto;
        this.ivModoAvion = ivModoAvion;
        this.layoutCabecera = layoutCabecera;
        this.layoutPiePagina = layoutPiePagina;
        this.modoAvion = modoAvion;
        this.progressBarFichar = progressBarFichar;
        this.progressBarPrincipal = progressBarPrincipal;
        this.scrollPrincipalContent = scrollPrincipalContent;
        this.separatorVert = separatorVert;
        this.spinnerDescanso = spinnerDescanso;
        this.spinnerFinJornada = spinnerFinJornada;
        this.spinnerFinJornadaET = spinnerFinJornadaET;
        this.spinnerFinJornadaHE = spinnerFinJornadaHE;
        this.spinnerUbicacion = spinnerUbicacion;
        this.tcHora = tcHora;
        this.tietMotivo = tietMotivo;
        this.tietOtrosDescanso = tietOtrosDescanso;
        this.tietOtrosSeacabo = tietOtrosSeacabo;
        this.tilMotivo = tilMotivo;
        this.tilOtrosDescanso = tilOtrosDescanso;
        this.tilOtrosSeacabo = tilOtrosSeacabo;
        this.tvAvisoEntreTurnos = tvAvisoEntreTurnos;
        this.tvAvisoJustifica = tvAvisoJustifica;
        this.tvCargandoPrincipal = tvCargandoPrincipal;
        this.tvCopyright = tvCopyright;
        this.tvErrorOculto = tvErrorOculto;
        this.tvFecha = tvFecha;
        this.tvInternetCuerpo = tvInternetCuerpo;
        this.tvInternetTitulo = tvInternetTitulo;
        this.tvModoAvionCuerpo = tvModoAvionCuerpo;
        this.tvModoAvionTitulo = tvModoAvionTitulo;
        this.tvMotivoCierre = tvMotivoCierre;
        this.tvMotivoPausa = tvMotivoPausa;
        this.tvUbicacionCuerpo = tvUbicacionCuerpo;
        this.tvUbicacionTitulo = tvUbicacionTitulo;
        this.tvUsuario = tvUsuario;
        this.tvVersion = tvVersion;
        this.ubicacion = ubicacion;
        this.vSeparator = vSeparator;
        this.vSeparatorHoriz = vSeparatorHoriz;
        this.vSeparatorVert = vSeparatorVert;
    }

    /**
     * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
     * RelativeLayout methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching. LayoutInflater then has no parent to build layout params
     * from, so the root's layout attributes that depend on a parent are not applied until the view
     * is added somewhere.
     */
    @NonNull
    public static ActivityPrincipalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params even when attachToParent is false. When attachToParent
     * is true, parent must be non-null, because it is dereferenced directly.
     */
    @NonNull
    public static ActivityPrincipalBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand below. This way the
        // returned root is the inflated layout itself rather than the parent, which is what bind
        // needs to cast to RelativeLayout.
        View root = inflater.inflate(R.layout.activity_principal, parent, false);
        // Adds the root only after inflation finishes. With a null parent and attachToParent true,
        // this call throws a NullPointerException before any binding exists.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root handed to bind is the freshly inflated view whether or not it was attached, so
        // the binding never points at the parent.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a RelativeLayout, or the cast below throws ClassCastException
     * before any lookup runs. The same view tree can be bound more than once; each call builds a
     * fresh binding over the same views.
     */
    @NonNull
    public static ActivityPrincipalBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported below.
        int id;
        // The labeled block turns every failed lookup into a jump past the return statement. id is
        // assigned before each lookup, so after a break it still holds the id that failed, and the
        // code after the block reports it.
        missingId: {
            // The root is not looked up, because it is the view passed in. A cast is all it needs,
            // and it cannot be reported as missing.
            RelativeLayout activityPrincipal = (RelativeLayout) rootView;

            // Lookup order matters when several ids are absent: only the first one tried is
            // reported. For example, if both btn_pausa_continuar and tv_version are missing, the
            // message names btn_pausa_continuar, because that lookup runs and fails first.
            id = R.id.btn_actualizar_principal;
            // The result type comes from the local variable, so a view found under this id but of
            // another class throws ClassCastException here instead of reaching the missing-id
            // path.
            Button btnActualizarPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (btnActualizarPrincipal == null) {
                break missingId;
            }

            id = R.id.btn_pausa_continuar;
            Button btnPausaContinuar = ViewBindings.findChildViewById(rootView, id);
            if (btnPausaContinuar == null) {
                break missingId;
            }

            id = R.id.btn_se_acabo_entre_turnos;
            Button btnSeAcaboEntreTurnos = ViewBindings.findChildViewById(rootView, id);
            if (btnSeAcaboEntreTurnos == null) {
                break missingId;
            }

            id = R.id.btn_se_acabo_h_e;
            Button btnSeAcaboHE = ViewBindings.findChildViewById(rootView, id);
            if (btnSeAcaboHE == null) {
                break missingId;
            }

            id = R.id.btn_trabajar_se_acabo;
            Button btnTrabajarSeAcabo = ViewBindings.findChildViewById(rootView, id);
            if (btnTrabajarSeAcabo == null) {
                break missingId;
            }

            id = R.id.cargando_progress_bar_principal;
            ConstraintLayout cargandoProgressBarPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (cargandoProgressBarPrincipal == null) {
                break missingId;
            }

            // The id is used with the same name as the field, camelCase rather than underscored.
            // The lookup works the same way as for the others.
            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.copyright;
            ConstraintLayout copyright = ViewBindings.findChildViewById(rootView, id);
            if (copyright == null) {
                break missingId;
            }

            // The search covers descendants at any depth under the root, so a view nested inside
            // another container is still found by its id alone.
            id = R.id.cuerpo;
            LinearLayout cuerpo = ViewBindings.findChildViewById(rootView, id);
            if (cuerpo == null) {
                break missingId;
            }

            id = R.id.fecha_y_hora;
            ConstraintLayout fechaYHora = ViewBindings.findChildViewById(rootView, id);
            if (fechaYHora == null) {
                break missingId;
            }

            id = R.id.ib_menu;
            ImageButton ibMenu = ViewBindings.findChildViewById(rootView, id);
            if (ibMenu == null) {
                break missingId;
            }

            id = R.id.internet;
            ConstraintLayout internet = ViewBindings.findChildViewById(rootView, id);
            if (internet == null) {
                break missingId;
            }

            id = R.id.iv_foto;
            ImageView ivFoto = ViewBindings.findChildViewById(rootView, id);
            if (ivFoto == null) {
                break missingId;
            }

            id = R.id.iv_internet;
            ImageView ivInternet = ViewBindings.findChildViewById(rootView, id);
            if (ivInternet == null) {
                break missingId;
            }

            id = R.id.iv_logroot_principal;
            ImageView ivLogrootPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (ivLogrootPrincipal == null) {
                break missingId;
            }

            id = R.id.iv_marco_foto;
            ImageView ivMarcoFoto = ViewBindings.findChildViewById(rootView, id);
            if (ivMarcoFoto == null) {
                break missingId;
            }

            id = R.id.iv_modo_avion;
            ImageView ivModoAvion = ViewBindings.findChildViewById(rootView, id);
            if (ivModoAvion == null) {
                break missingId;
            }

            id = R.id.layout_cabecera;
            ConstraintLayout layoutCabecera = ViewBindings.findChildViewById(rootView, id);
            if (layoutCabecera == null) {
                break missingId;
            }

            id = R.id.layout_pie_pagina;
            LinearLayout layoutPiePagina = ViewBindings.findChildViewById(rootView, id);
            if (layoutPiePagina == null) {
                break missingId;
            }

            id = R.id.modo_avion;
            ConstraintLayout modoAvion = ViewBindings.findChildViewById(rootView, id);
            if (modoAvion == null) {
                break missingId;
            }

            id = R.id.progress_bar_fichar;
            ProgressBar progressBarFichar = ViewBindings.findChildViewById(rootView, id);
            if (progressBarFichar == null) {
                break missingId;
            }

            id = R.id.progress_bar_principal;
            ProgressBar progressBarPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (progressBarPrincipal == null) {
                break missingId;
            }

            // Found like the others, by id anywhere below the root; being a ScrollView with
            // content inside does not change how it is found.
            id = R.id.scrollPrincipalContent;
            ScrollView scrollPrincipalContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollPrincipalContent == null) {
                break missingId;
            }

            id = R.id.separator_vert;
            ConstraintLayout separatorVert = ViewBindings.findChildViewById(rootView, id);
            if (separatorVert == null) {
                break missingId;
            }

            id = R.id.spinner_descanso;
            Spinner spinnerDescanso = ViewBindings.findChildViewById(rootView, id);
            if (spinnerDescanso == null) {
                break missingId;
            }

            id = R.id.spinner_fin_jornada;
            Spinner spinnerFinJornada = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFinJornada == null) {
                break missingId;
            }

            id = R.id.spinner_fin_jornada_e_t;
            Spinner spinnerFinJornadaET = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFinJornadaET == null) {
                break missingId;
            }

            id = R.id.spinner_fin_jornada_h_e;
            Spinner spinnerFinJornadaHE = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFinJornadaHE == null) {
                break missingId;
            }

            id = R.id.spinner_ubicacion;
            Spinner spinnerUbicacion = ViewBindings.findChildViewById(rootView, id);
            if (spinnerUbicacion == null) {
                break missingId;
            }

            // The cast to TextClock is checked at this assignment like every other typed lookup.
            id = R.id.tc_hora;
            TextClock tcHora = ViewBindings.findChildViewById(rootView, id);
            if (tcHora == null) {
                break missingId;
            }

            // This edit text is usually nested inside a TextInputLayout; it is found directly by
            // its own id because the search descends through all levels.
            id = R.id.tiet_motivo;
            TextInputEditText tietMotivo = ViewBindings.findChildViewById(rootView, id);
            if (tietMotivo == null) {
                break missingId;
            }

            id = R.id.tiet_otros_descanso;
            TextInputEditText tietOtrosDescanso = ViewBindings.findChildViewById(rootView, id);
            if (tietOtrosDescanso == null) {
                break missingId;
            }

            id = R.id.tiet_otros_seacabo;
            TextInputEditText tietOtrosSeacabo = ViewBindings.findChildViewById(rootView, id);
            if (tietOtrosSeacabo == null) {
                break missingId;
            }

            id = R.id.til_motivo;
            TextInputLayout tilMotivo = ViewBindings.findChildViewById(rootView, id);
            if (tilMotivo == null) {
                break missingId;
            }

            id = R.id.til_otros_descanso;
            TextInputLayout tilOtrosDescanso = ViewBindings.findChildViewById(rootView, id);
            if (tilOtrosDescanso == null) {
                break missingId;
            }

            id = R.id.til_otros_seacabo;
            TextInputLayout tilOtrosSeacabo = ViewBindings.findChildViewById(rootView, id);
            if (tilOtrosSeacabo == null) {
                break missingId;
            }

            // Everything from here to tv_version shares the TextView type. A view of another class
            // under one of these ids still throws ClassCastException rather than being reported as
            // missing.
            id = R.id.tv_aviso_entre_turnos;
            TextView tvAvisoEntreTurnos = ViewBindings.findChildViewById(rootView, id);
            if (tvAvisoEntreTurnos == null) {
                break missingId;
            }

            id = R.id.tv_aviso_justifica;
            TextView tvAvisoJustifica = ViewBindings.findChildViewById(rootView, id);
            if (tvAvisoJustifica == null) {
                break missingId;
            }

            id = R.id.tv_cargando_principal;
            TextView tvCargandoPrincipal = ViewBindings.findChildViewById(rootView, id);
            if (tvCargandoPrincipal == null) {
                break missingId;
            }

            id = R.id.tv_copyright;
            TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
            if (tvCopyright == null) {
                break missingId;
            }

            id = R.id.tv_error_oculto;
            TextView tvErrorOculto = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorOculto == null) {
                break missingId;
            }

            id = R.id.tv_fecha;
            TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
            if (tvFecha == null) {
                break missingId;
            }

            id = R.id.tv_internet_cuerpo;
            TextView tvInternetCuerpo = ViewBindings.findChildViewById(rootView, id);
            if (tvInternetCuerpo == null) {
                break missingId;
            }

            id = R.id.tv_internet_titulo;
            TextView tvInternetTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvInternetTitulo == null) {
                break missingId;
            }

            id = R.id.tv_modo_avion_cuerpo;
            TextView tvModoAvionCuerpo = ViewBindings.findChildViewById(rootView, id);
            if (tvModoAvionCuerpo == null) {
                break missingId;
            }

            id = R.id.tv_modo_avion_titulo;
            TextView tvModoAvionTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvModoAvionTitulo == null) {
                break missingId;
            }

            id = R.id.tv_motivo_cierre;
            TextView tvMotivoCierre = ViewBindings.findChildViewById(rootView, id);
            if (tvMotivoCierre == null) {
                break missingId;
            }

            id = R.id.tv_motivo_pausa;
            TextView tvMotivoPausa = ViewBindings.findChildViewById(rootView, id);
            if (tvMotivoPausa == null) {
                break missingId;
            }

            id = R.id.tv_ubicacion_cuerpo;
            TextView tvUbicacionCuerpo = ViewBindings.findChildViewById(rootView, id);
            if (tvUbicacionCuerpo == null) {
                break missingId;
            }

            id = R.id.tv_ubicacion_titulo;
            TextView tvUbicacionTitulo = ViewBindings.findChildViewById(rootView, id);
            if (tvUbicacionTitulo == null) {
                break missingId;
            }

            id = R.id.tv_usuario;
            TextView tvUsuario = ViewBindings.findChildViewById(rootView, id);
            if (tvUsuario == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // The last ConstraintLayout lookup; like the others, an absent id breaks out here and
            // becomes the reported one.
            id = R.id.ubicacion;
            ConstraintLayout ubicacion = ViewBindings.findChildViewById(rootView, id);
            if (ubicacion == null) {
                break missingId;
            }

            // These three lookups use plain View, so a view with a matching id always passes; only
            // a truly absent id can make them fail.
            id = R.id.v_separator;
            View vSeparator = ViewBindings.findChildViewById(rootView, id);
            if (vSeparator == null) {
                break missingId;
            }

            id = R.id.v_separator_horiz;
            View vSeparatorHoriz = ViewBindings.findChildViewById(rootView, id);
            if (vSeparatorHoriz == null) {
                break missingId;
            }

            id = R.id.v_separator_vert;
            View vSeparatorVert = ViewBindings.findChildViewById(rootView, id);
            if (vSeparatorVert == null) {
                break missingId;
            }

            // Reached only when no lookup broke out, so every argument is non-null. rootView is
            // passed twice in effect, once cast here and once as activityPrincipal. The argument
            // order must match the constructor's parameter order exactly.
            return new ActivityPrincipalBinding((RelativeLayout) rootView, activityPrincipal,
                    btnActualizarPrincipal, btnPausaContinuar, btnSeAcaboEntreTurnos,
                    btnSeAcaboHE, btnTrabajarSeAcabo, cargandoProgressBarPrincipal, constraintLayout,
                    copyright, cuerpo, fechaYHora, ibMenu, internet, ivFoto, ivInternet,
                    ivLogrootPrincipal, ivMarcoFoto, ivModoAvion, layoutCabecera, layoutPiePagina,
                    modoAvion, progressBarFichar, progressBarPrincipal, scrollPrincipalContent,
                    separatorVert, spinnerDescanso, spinnerFinJornada, spinnerFinJornadaET,
                    spinnerFinJornadaHE, spinnerUbicacion, tcHora, tietMotivo, tietOtrosDescanso,
                    tietOtrosSeacabo, tilMotivo, tilOtrosDescanso, tilOtrosSeacabo,
                    tvAvisoEntreTurnos, tvAvisoJustifica, tvCargandoPrincipal, tvCopyright,
                    tvErrorOculto, tvFecha, tvInternetCuerpo, tvInternetTitulo, tvModoAvionCuerpo,
                    tvModoAvionTitulo, tvMotivoCierre, tvMotivoPausa, tvUbicacionCuerpo,
                    tvUbicacionTitulo, tvUsuario, tvVersion, ubicacion, vSeparator, vSeparatorHoriz,
                    vSeparatorVert);
        }
        // Turns the failing numeric id into its full resource name, in the form package:id/entry,
        // so the message shows which layout id is missing; getResourceName throws if the id itself
        // is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as a NullPointerException, and no partial binding is ever
        // returned. A caller either gets a binding with every field set or catches this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
