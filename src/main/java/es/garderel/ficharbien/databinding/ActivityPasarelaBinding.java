/*
 * Binds the views of the activity_pasarela layout to final fields, so callers use typed references
 * in place of ID lookups. inflate builds the tree from the layout resource and passes its root to
 * bind. bind can also be given a tree inflated some other way. bind looks up all twenty-eight
 * children in a fixed order and calls the private constructor only once every one is found, so an
 * instance never holds a null field. If a child is missing, bind throws a NullPointerException
 * naming the resource of the first one it failed to find, and a root that is not a RelativeLayout
 * fails the cast.
 */
package es.garderel.ficharbien.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.garderel.ficharbien.R;

/**
 * Exposes twenty-eight public final view fields plus a private root. The fields are set once in
 * the constructor and never reassigned, so each binding refers only to the views of the tree it
 * was made from.
 */
public final class ActivityPasarelaBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its type is RelativeLayout because bind casts the layout root
   * to that class, so any other root class stops binding with an exception.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGarderelPasarela;

  @NonNull
  public final Button btnLetsgoPasarela;

  /**
   * Unlike the other two buttons this one is an ImageButton, so it has no text of its own and its
   * content comes from an image.
   */
  @NonNull
  public final ImageButton btnSalirPasarela;

  @NonNull
  public final ConstraintLayout constraintLayoutCabeceraPasarela;

  @NonNull
  public final ConstraintLayout constraintLayoutCuerpoPasarela;

  @NonNull
  public final ConstraintLayout constraintLayoutEmpresa1;

  @NonNull
  public final ConstraintLayout constraintLayoutEmpresa2;

  @NonNull
  public final ConstraintLayout copyrightPasarela;

  @NonNull
  public final ConstraintLayout fechaYHoraPasarela;

  @NonNull
  public final ImageView ivGarderel;

  @NonNull
  public final ImageView ivFotoPasarela;

  @NonNull
  public final ImageView ivLogrootPasarela;

  @NonNull
  public final ImageView ivMarcoFotoPasarela;

  @NonNull
  public final ConstraintLayout layoutCabeceraPasarela;

  @NonNull
  public final LinearLayout layoutPiePaginaPasarela;

  @NonNull
  public final ImageView letsgo;

  @NonNull
  public final ScrollView scrollPasarelaContent;

  @NonNull
  public final ConstraintLayout separatorVertPasarela;

  /**
   * Uses the same resource ID as the clock in the login layout; IDs are shared across an app's
   * layouts, so R.id.tc_hora is one int in both bindings, yet each binding only ever searches its
   * own tree.
   */
  @NonNull
  public final TextClock tcHora;

  @NonNull
  public final TextView tvCopyrightPasarela;

  @NonNull
  public final TextView tvEmpleadocodOcultoPasarela;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvTextoGarderel;

  @NonNull
  public final TextView tvUsuarioPasarela;

  @NonNull
  public final TextView tvVersionPasarela;

  /**
   * This field and the two after it are typed as plain View, so only View methods are reachable
   * through them without a cast.
   */
  @NonNull
  public final View vSeparatorHorizPasarela;

  @NonNull
  public final View vSeparatorPasarela;

  @NonNull
  public final View vSeparatorVert;

  /**
   * Private, so instances only come from bind; it stores the references as given and does no
   * checking, because bind has already confirmed that every view exists.
   */
  private ActivityPasarelaBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGarderelPasarela, @NonNull Button btnLetsgoPasarela,
      @NonNull ImageButton btnSalirPasarela,
      @NonNull ConstraintLayout constraintLayoutCabeceraPasarela,
      @NonNull ConstraintLayout constraintLayoutCuerpoPasarela,
      @NonNull ConstraintLayout constraintLayoutEmpresa1,
      @NonNull ConstraintLayout constraintLayoutEmpresa2,
      @NonNull ConstraintLayout copyrightPasarela,
      @NonNull ConstraintLayout fechaYHoraPasarela, @NonNull ImageView ivGarderel,
      @NonNull ImageView ivFotoPasarela, @NonNull ImageView ivLogrootPasarela,
      @NonNull ImageView ivMarcoFotoPasarela,
      @NonNull ConstraintLayout layoutCabeceraPasarela,
      @NonNull LinearLayout layoutPiePaginaPasarela, @NonNull ImageView letsgo,
      @NonNull ScrollView scrollPasarelaContent,
      @NonNull ConstraintLayout separatorVertPasarela, @NonNull TextClock tcHora,
      @NonNull TextView tvCopyrightPasarela,
      @NonNull TextView tvEmpleadocodOcultoPasarela, @NonNull TextView tvFecha,
      @NonNull TextView tvTextoGarderel, @NonNull TextView tvUsuarioPasarela,
      @NonNull TextView tvVersionPasarela, @NonNull View vSeparatorHorizPasarela,
      @NonNull View vSeparatorPasarela, @NonNull View vSeparatorVert) {
    this.rootView = rootView;
    this.btnGarderelPasarela = btnGarderelPasarela;
    this.btnLetsgoPasarela = btnLetsgoPasarela;
    this.btnSalirPasarela = btnSalirPasarela;
    this.constraintLayoutCabeceraPasarela = constraintLayoutCabeceraPasarela;
    this.constraintLayoutCuerpoPasarela = constraintLayoutCuerpoPasarela;
    this.constraintLayoutEmpresa1 = constraintLayoutEmpresa1;
    this.constraintLayoutEmpresa2 = constraintLayoutEmpresa2;
    this.copyrightPasarela = copyrightPasarela;
    this.fechaYHoraPasarela = fechaYHoraPasarela;
    this.ivGarderel = ivGarderel;
    this.ivFotoPasarela = ivFotoPasarela;
    this.ivLogrootPasarela = ivLogrootPasarela;
    this.ivMarcoFotoPasarela = ivMarcoFotoPasarela;
    this.layoutCabeceraPasarela = layoutCabeceraPasarela;
    this.layoutPiePaginaPasarela = layoutPiePaginaPasarela;
    this.letsgo = letsgo;
    this.scrollPasarelaContent = scrollPasarelaContent;
    this.separatorVertPasarela = separatorVertPasarela;
    this.tcHora = tcHora;
    this.tvCopyrightPasarela = tvCopyrightPasarela;
    this.tvEmpleadocodOcultoPasarela = tvEmpleadocodOcultoPasarela;
    this.tvFecha = tvFecha;
    this.tvTextoGarderel = tvTextoGarderel;
    this.tvUsuarioPasarela = tvUsuarioPasarela;
    this.tvVersionPasarela = tvVersionPasarela;
    this.vSeparatorHorizPasarela = vSeparatorHorizPasarela;
    this.vSeparatorPasarela = vSeparatorPasarela;
    this.vSeparatorVert = vSeparatorVert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasarelaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is inflated without layout
    // parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasarelaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent only for building the root's layout parameters and never
    // attaches here, since inflating with attach set would return the parent rather than the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_pasarela, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in the order of the fields and stops at the first failure, so a tree missing
   * several views reports only the earliest one in that order.
   */
  @NonNull
  public static ActivityPasarelaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this block skips the return, so the statements after it run only after a failed
    // lookup, with id still holding the ID of the view that was not found; for example, a tree
    // without the exit button leaves id equal to R.id.btn_salir_pasarela and skips the remaining
    // twenty-five lookups.
    missingId: {
      id = R.id.btn_garderel_pasarela;
      // findChildViewById searches the views below rootView, not rootView itself, and gives null
      // when nothing matches, which is why every result is tested before moving on.
      Button btnGarderelPasarela = ViewBindings.findChildViewById(rootView, id);
      if (btnGarderelPasarela == null) {
        break missingId;
      }

      id = R.id.btn_letsgo_pasarela;
      Button btnLetsgoPasarela = ViewBindings.findChildViewById(rootView, id);
      if (btnLetsgoPasarela == null) {
        break missingId;
      }

      id = R.id.btn_salir_pasarela;
      ImageButton btnSalirPasarela = ViewBindings.findChildViewById(rootView, id);
      if (btnSalirPasarela == null) {
        break missingId;
      }

      id = R.id.constraint_layout_cabecera_pasarela;
      ConstraintLayout constraintLayoutCabeceraPasarela = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCabeceraPasarela == null) {
        break missingId;
      }

      id = R.id.constraint_layout_cuerpo_pasarela;
      ConstraintLayout constraintLayoutCuerpoPasarela = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCuerpoPasarela == null) {
        break missingId;
      }

      id = R.id.constraint_layout_empresa1;
      ConstraintLayout constraintLayoutEmpresa1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEmpresa1 == null) {
        break missingId;
      }

      id = R.id.constraint_layout_empresa2;
      ConstraintLayout constraintLayoutEmpresa2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEmpresa2 == null) {
        break missingId;
      }

      id = R.id.copyright_pasarela;
      ConstraintLayout copyrightPasarela = ViewBindings.findChildViewById(rootView, id);
      if (copyrightPasarela == null) {
        break missingId;
      }

      id = R.id.fecha_y_hora_pasarela;
      ConstraintLayout fechaYHoraPasarela = ViewBindings.findChildViewById(rootView, id);
      if (fechaYHoraPasarela == null) {
        break missingId;
      }

      id = R.id.iv_garderel;
      ImageView ivGarderel = ViewBindings.findChildViewById(rootView, id);
      if (ivGarderel == null) {
        break missingId;
      }

      id = R.id.iv_foto_pasarela;
      ImageView ivFotoPasarela = ViewBindings.findChildViewById(rootView, id);
      if (ivFotoPasarela == null) {
        break missingId;
      }

      id = R.id.iv_logroot_pasarela;
      ImageView ivLogrootPasarela = ViewBindings.findChildViewById(rootView, id);
      if (ivLogrootPasarela == null) {
        break missingId;
      }

      id = R.id.iv_marco_foto_pasarela;
      ImageView ivMarcoFotoPasarela = ViewBindings.findChildViewById(rootView, id);
      if (ivMarcoFotoPasarela == null) {
        break missingId;
      }

      id = R.id.layout_cabecera_pasarela;
      ConstraintLayout layoutCabeceraPasarela = ViewBindings.findChildViewById(rootView, id);
      if (layoutCabeceraPasarela == null) {
        break missingId;
      }

      id = R.id.layout_pie_pagina_pasarela;
      LinearLayout layoutPiePaginaPasarela = ViewBindings.findChildViewById(rootView, id);
      if (layoutPiePaginaPasarela == null) {
        break missingId;
      }

      id = R.id.letsgo;
      ImageView letsgo = ViewBindings.findChildViewById(rootView, id);
      if (letsgo == null) {
        break missingId;
      }

      id = R.id.scrollPasarelaContent;
      ScrollView scrollPasarelaContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollPasarelaContent == null) {
        break missingId;
      }

      id = R.id.separator_vert_pasarela;
      ConstraintLayout separatorVertPasarela = ViewBindings.findChildViewById(rootView, id);
      if (separatorVertPasarela == null) {
        break missingId;
      }

      // The same ID is used by the login binding, but because the search is scoped to rootView
      // this finds only the clock inside this tree.
      id = R.id.tc_hora;
      TextClock tcHora = ViewBindings.findChildViewById(rootView, id);
      if (tcHora == null) {
        break missingId;
      }

      id = R.id.tv_copyright_pasarela;
      TextView tvCopyrightPasarela = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightPasarela == null) {
        break missingId;
      }

      id = R.id.tv_empleadocod_oculto_pasarela;
      TextView tvEmpleadocodOcultoPasarela = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpleadocodOcultoPasarela == null) {
        break missingId;
      }

      id = R.id.tv_fecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tv_texto_garderel;
      TextView tvTextoGarderel = ViewBindings.findChildViewById(rootView, id);
      if (tvTextoGarderel == null) {
        break missingId;
      }

      id = R.id.tv_usuario_pasarela;
      TextView tvUsuarioPasarela = ViewBindings.findChildViewById(rootView, id);
      if (tvUsuarioPasarela == null) {
        break missingId;
      }

      id = R.id.tv_version_pasarela;
      TextView tvVersionPasarela = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionPasarela == null) {
        break missingId;
      }

      id = R.id.v_separator_horiz_pasarela;
      View vSeparatorHorizPasarela = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorHorizPasarela == null) {
        break missingId;
      }

      id = R.id.v_separator_pasarela;
      View vSeparatorPasarela = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorPasarela == null) {
        break missingId;
      }

      // Last of the checks; getting past it means all twenty-eight fields have a view.
      id = R.id.v_separator_vert;
      View vSeparatorVert = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorVert == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // of the layout is not a RelativeLayout.
      return new ActivityPasarelaBinding((RelativeLayout) rootView, btnGarderelPasarela,
          btnLetsgoPasarela, btnSalirPasarela, constraintLayoutCabeceraPasarela,
          constraintLayoutCuerpoPasarela, constraintLayoutEmpresa1, constraintLayoutEmpresa2,
          copyrightPasarela, fechaYHoraPasarela, ivGarderel, ivFotoPasarela, ivLogrootPasarela,
          ivMarcoFotoPasarela, layoutCabeceraPasarela, layoutPiePaginaPasarela, letsgo,
          scrollPasarelaContent, separatorVertPasarela, tcHora, tvCopyrightPasarela,
          tvEmpleadocodOcultoPasarela, tvFecha, tvTextoGarderel, tvUsuarioPasarela,
          tvVersionPasarela, vSeparatorHorizPasarela, vSeparatorPasarela, vSeparatorVert);
    }
    // Looks up the full resource name of the failed ID so the exception message names the missing
    // view, not just its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
