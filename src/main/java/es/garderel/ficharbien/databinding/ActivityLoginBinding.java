/*
 * Holds typed references to the views of the activity_login layout, so callers use final fields
 * instead of looking views up by ID each time. Both inflate methods build the view tree from the
 * layout resource and hand its root to bind. bind can also be called alone on a tree inflated
 * elsewhere. bind looks up each required child by ID and calls the private constructor only once
 * every lookup has succeeded, so a finished instance has no null field. A missing child ends
 * binding with a NullPointerException naming its resource, and a root that is not a RelativeLayout
 * fails the cast.
 */
package es.garderel.ficharbien.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import es.garderel.ficharbien.R;

/**
 * Exposes eighteen public final view fields plus a private root, all assigned once in the
 * constructor, so a binding stays tied to the one tree it was built from.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as RelativeLayout because bind casts the
   * root to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAcceder;

  @NonNull
  public final CheckBox checkBoxRemember;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout copyright;

  @NonNull
  public final AutoCompleteTextView editTextPassword;

  @NonNull
  public final AutoCompleteTextView editTextUsuario;

  @NonNull
  public final ImageView ivLogRootLogin;

  @NonNull
  public final LinearLayout layoutPiePaginaLogin;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final ScrollView scrollLoginContent;

  @NonNull
  public final TextClock tcHora;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutUsuario;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvErrorLogin;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so bind is the only way to get an instance; it only stores references and checks
   * nothing, relying on bind having found every view first.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAcceder,
      @NonNull CheckBox checkBoxRemember, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout copyright, @NonNull AutoCompleteTextView editTextPassword,
      @NonNull AutoCompleteTextView editTextUsuario, @NonNull ImageView ivLogRootLogin,
      @NonNull LinearLayout layoutPiePaginaLogin, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressBarLogin, @NonNull ScrollView scrollLoginContent,
      @NonNull TextClock tcHora, @NonNull TextInputLayout textInputLayoutPassword,
      @NonNull TextInputLayout textInputLayoutUsuario, @NonNull TextView tvCopyright,
      @NonNull TextView tvErrorLogin, @NonNull TextView tvFecha, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnAcceder = btnAcceder;
    this.checkBoxRemember = checkBoxRemember;
    this.constraintLayout3 = constraintLayout3;
    this.copyright = copyright;
    this.editTextPassword = editTextPassword;
    this.editTextUsuario = editTextUsuario;
    this.ivLogRootLogin = ivLogRootLogin;
    this.layoutPiePaginaLogin = layoutPiePaginaLogin;
    this.linearLayout = linearLayout;
    this.progressBarLogin = progressBarLogin;
    this.scrollLoginContent = scrollLoginContent;
    this.tcHora = tcHora;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutUsuario = textInputLayoutUsuario;
    this.tvCopyright = tvCopyright;
    this.tvErrorLogin = tvErrorLogin;
    this.tvFecha = tvFecha;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the inflated root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout parameters are built for it, but never attaches here,
    // because inflating with attach set would return the parent instead of the layout root;
    // attaching is done by the next step instead.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block and skips the return, so the code below runs only after a failed
    // lookup, with id still holding that lookup's ID; for example, if the password field is
    // absent, id equals R.id.edit_text_password and the later lookups never run.
    missingId: {
      id = R.id.btn_acceder;
      // findChildViewById searches below rootView, not rootView itself, and returns null instead
      // of throwing when no view has the ID, so each result is checked before the next lookup.
      Button btnAcceder = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceder == null) {
        break missingId;
      }

      id = R.id.checkBoxRemember;
      CheckBox checkBoxRemember = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRemember == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.copyright;
      ConstraintLayout copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      AutoCompleteTextView editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_usuario;
      AutoCompleteTextView editTextUsuario = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsuario == null) {
        break missingId;
      }

      id = R.id.ivLogRootLogin;
      ImageView ivLogRootLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogRootLogin == null) {
        break missingId;
      }

      id = R.id.layout_pie_pagina_login;
      LinearLayout layoutPiePaginaLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutPiePaginaLogin == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_login;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.scrollLoginContent;
      ScrollView scrollLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollLoginContent == null) {
        break missingId;
      }

      id = R.id.tc_hora;
      TextClock tcHora = ViewBindings.findChildViewById(rootView, id);
      if (tcHora == null) {
        break missingId;
      }

      id = R.id.text_input_layout_password;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.text_input_layout_usuario;
      TextInputLayout textInputLayoutUsuario = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutUsuario == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tv_error_login;
      TextView tvErrorLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorLogin == null) {
        break missingId;
      }

      id = R.id.tv_fecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is some other class.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnAcceder, checkBoxRemember,
          constraintLayout3, copyright, editTextPassword, editTextUsuario, ivLogRootLogin,
          layoutPiePaginaLogin, linearLayout, progressBarLogin, scrollLoginContent, tcHora,
          textInputLayoutPassword, textInputLayoutUsuario, tvCopyright, tvErrorLogin, tvFecha,
          tvVersion);
    }
    // Turns the numeric ID into its full resource name for the message; only the first missing
    // view in lookup order is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
