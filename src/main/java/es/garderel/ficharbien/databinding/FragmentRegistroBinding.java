/*
 * Gives typed, non-null references to the twenty-one child views this class binds in the
 * fragment_registro layout. inflate builds the tree and passes its root to bind, which fetches
 * each child by id in a fixed order and stops at the first one it cannot find. The binding is
 * constructed only when every lookup succeeds, so a caller never receives a half-filled binding.
 * The root is kept as a ConstraintLayout and returned by getRoot.
 */
package es.garderel.ficharbien.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import es.garderel.ficharbien.R;

/**
 * Instances exist only through bind, whose checks guarantee that every public field below holds a
 * view.
 */
public final class FragmentRegistroBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the view bind searched; getRoot exposes it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAceptarTrabajo;

  @NonNull
  public final ImageButton btnSalirRegistro;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivFotoRegistro;

  @NonNull
  public final ImageView ivMarcoFotoRegistro;

  @NonNull
  public final ConstraintLayout layoutCabeceraRegistro;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound from the separator_vert id as a ConstraintLayout; it is a different view from
   * vSeparatorVert, which comes from v_separator_vert.
   */
  @NonNull
  public final ConstraintLayout separatorVert;

  /**
   * A TextClock shows the current time and updates it on its own, so callers do not need to set
   * its text.
   */
  @NonNull
  public final TextClock tcHoraRegistro;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvCopyrightRegistro;

  @NonNull
  public final TextView tvFechaRegistro;

  @NonNull
  public final TextView tvRegistro;

  @NonNull
  public final TextView tvRegistroTrabajo2;

  @NonNull
  public final TextView tvUsuarioRegistro;

  @NonNull
  public final TextView tvVersionRegistro;

  /**
   * The three separators are bound as plain View, so callers get only View methods on them unless
   * they cast.
   */
  @NonNull
  public final View vSeparatorHoriz;

  @NonNull
  public final View vSeparatorRegistro;

  @NonNull
  public final View vSeparatorVert;

  /**
   * Private, so that only bind can create a binding, after all lookups succeed; it stores each
   * argument unchanged.
   */
  private FragmentRegistroBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAceptarTrabajo, @NonNull ImageButton btnSalirRegistro,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView imageView2, @NonNull ImageView ivFotoRegistro,
      @NonNull ImageView ivMarcoFotoRegistro, @NonNull ConstraintLayout layoutCabeceraRegistro,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout separatorVert,
      @NonNull TextClock tcHoraRegistro, @NonNull TextView tvCheck,
      @NonNull TextView tvCopyrightRegistro, @NonNull TextView tvFechaRegistro,
      @NonNull TextView tvRegistro, @NonNull TextView tvRegistroTrabajo2,
      @NonNull TextView tvUsuarioRegistro, @NonNull TextView tvVersionRegistro,
      @NonNull View vSeparatorHoriz, @NonNull View vSeparatorRegistro, @NonNull View vSeparatorVert) {
    this.rootView = rootView;
    this.btnAceptarTrabajo = btnAceptarTrabajo;
    this.btnSalirRegistro = btnSalirRegistro;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.imageView2 = imageView2;
    this.ivFotoRegistro = ivFotoRegistro;
    this.ivMarcoFotoRegistro = ivMarcoFotoRegistro;
    this.layoutCabeceraRegistro = layoutCabeceraRegistro;
    this.linearLayout = linearLayout;
    this.separatorVert = separatorVert;
    this.tcHoraRegistro = tcHoraRegistro;
    this.tvCheck = tvCheck;
    this.tvCopyrightRegistro = tvCopyrightRegistro;
    this.tvFechaRegistro = tvFechaRegistro;
    this.tvRegistro = tvRegistro;
    this.tvRegistroTrabajo2 = tvRegistroTrabajo2;
    this.tvUsuarioRegistro = tvUsuarioRegistro;
    this.tvVersionRegistro = tvVersionRegistro;
    this.vSeparatorHoriz = vSeparatorHoriz;
    this.vSeparatorRegistro = vSeparatorRegistro;
    this.vSeparatorVert = vSeparatorVert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_registro, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it after the
    // tree is inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistroBinding bind(@NonNull View rootView) {
    // Each missing child view jumps to the shared error path below.
    int id;
    // id is written before each lookup, so when a break leaves the block it still names the view
    // that was missing. Moving an assignment after its lookup would report the wrong view in the
    // message.
    missingId: {
      id = R.id.btn_aceptar_trabajo;
      // findChildViewById returns null when no view under rootView has this id. The result is
      // assigned to the declared type, so a view of another class under that id fails with
      // ClassCastException instead of taking the break.
      Button btnAceptarTrabajo = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptarTrabajo == null) {
        break missingId;
      }

      id = R.id.btn_salir_registro;
      ImageButton btnSalirRegistro = ViewBindings.findChildViewById(rootView, id);
      if (btnSalirRegistro == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Example: if constraintLayout2 is absent, id is left as R.id.constraintLayout2, the lookups
      // from imageView2 onward are skipped, and the exception names constraintLayout2.
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_foto_registro;
      ImageView ivFotoRegistro = ViewBindings.findChildViewById(rootView, id);
      if (ivFotoRegistro == null) {
        break missingId;
      }

      id = R.id.iv_marco_foto_registro;
      ImageView ivMarcoFotoRegistro = ViewBindings.findChildViewById(rootView, id);
      if (ivMarcoFotoRegistro == null) {
        break missingId;
      }

      id = R.id.layout_cabecera_registro;
      ConstraintLayout layoutCabeceraRegistro = ViewBindings.findChildViewById(rootView, id);
      if (layoutCabeceraRegistro == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.separator_vert;
      ConstraintLayout separatorVert = ViewBindings.findChildViewById(rootView, id);
      if (separatorVert == null) {
        break missingId;
      }

      // The same pattern continues: the first null ends the block, so once a view is missing the
      // later ids are never searched.
      id = R.id.tc_hora_registro;
      TextClock tcHoraRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tcHoraRegistro == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_copyright_registro;
      TextView tvCopyrightRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyrightRegistro == null) {
        break missingId;
      }

      id = R.id.tv_fecha_registro;
      TextView tvFechaRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaRegistro == null) {
        break missingId;
      }

      id = R.id.tv_registro;
      TextView tvRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistro == null) {
        break missingId;
      }

      id = R.id.tv_registro_trabajo_2;
      TextView tvRegistroTrabajo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRegistroTrabajo2 == null) {
        break missingId;
      }

      id = R.id.tv_usuario_registro;
      TextView tvUsuarioRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tvUsuarioRegistro == null) {
        break missingId;
      }

      id = R.id.tv_version_registro;
      TextView tvVersionRegistro = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionRegistro == null) {
        break missingId;
      }

      id = R.id.v_separator_horiz;
      View vSeparatorHoriz = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorHoriz == null) {
        break missingId;
      }

      id = R.id.v_separator_registro;
      View vSeparatorRegistro = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorRegistro == null) {
        break missingId;
      }

      // Last lookup. The views go to the constructor in the same order they were fetched.
      id = R.id.v_separator_vert;
      View vSeparatorVert = ViewBindings.findChildViewById(rootView, id);
      if (vSeparatorVert == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentRegistroBinding((ConstraintLayout) rootView, btnAceptarTrabajo,
          btnSalirRegistro, constraintLayout, constraintLayout2, imageView2, ivFotoRegistro,
          ivMarcoFotoRegistro, layoutCabeceraRegistro, linearLayout, separatorVert, tcHoraRegistro,
          tvCheck, tvCopyrightRegistro, tvFechaRegistro, tvRegistro, tvRegistroTrabajo2,
          tvUsuarioRegistro, tvVersionRegistro, vSeparatorHoriz, vSeparatorRegistro,
          vSeparatorVert);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing tv_check gives a message that ends in its id/tv_check
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null lets callers rely on the @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
