package es.garderel.ficharbien;

public final class R {

    public static final class array {
        public static final int number_notifications = 2130903040;
        public static final int repeat_time = 2130903041;
        public static final int spinner_fin_jornada = 2130903042;
        public static final int spinner_fin_jornada_et = 2130903043;
        public static final int spinner_fin_jornada_he = 2130903044;
        public static final int spinner_pausa = 2130903045;
        public static final int spinner_usuario = 2130903046;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int blue = 2131099682;
        public static final int btncontinuar = 2131099689;
        public static final int btnpausa = 2131099690;
        public static final int btnseacabo = 2131099691;
        public static final int btntrabajar = 2131099692;
        public static final int ic_launcher_background = 2131099747;
        public static final int ltgray = 2131099748;
        public static final int orange = 2131100271;
        public static final int purple_200 = 2131100280;
        public static final int purple_500 = 2131100281;
        public static final int purple_700 = 2131100282;
        public static final int red = 2131100283;
        public static final int teal_200 = 2131100296;
        public static final int teal_700 = 2131100297;
        public static final int white = 2131100300;
        public static final int yellow = 2131100301;

        private color() {
        }
    }

    public static final class drawable {
        public static final int baseline_airplanemode_inactive_24 = 2131230842;
        public static final int baseline_visibility_black_18 = 2131230843;
        public static final int baseline_visibility_black_20 = 2131230844;
        public static final int baseline_visibility_black_24 = 2131230845;
        public static final int baseline_visibility_black_36 = 2131230846;
        public static final int baseline_visibility_black_48 = 2131230847;
        public static final int baseline_visibility_off_black_18 = 2131230848;
        public static final int baseline_visibility_off_black_20 = 2131230849;
        public static final int baseline_visibility_off_black_24 = 2131230850;
        public static final int baseline_visibility_off_black_36 = 2131230851;
        public static final int baseline_visibility_off_black_48 = 2131230852;
        public static final int border = 2131230853;
        public static final int garderel = 2131230867;
        public static final int ic_baseline_check_120 = 2131230869;
        public static final int ic_baseline_lock_24 = 2131230870;
        public static final int ic_baseline_person_24 = 2131230871;
        public static final int ic_launcher_background = 2131230875;
        public static final int ic_launcher_foreground = 2131230876;
        public static final int image002 = 2131230885;
        public static final int letsgo = 2131230886;
        public static final int logo_logrootv2_mov = 2131230887;
        public static final int outline_cloud_off_24 = 2131230959;
        public static final int outline_keyboard_arrow_down_24 = 2131230960;
        public static final int outline_menu_24 = 2131230961;
        public static final int spinner_border = 2131230962;
        public static final int user_default = 2131230966;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_principal = 2131296326;
        public static final int btn_acceder = 2131296355;
        public static final int btn_aceptar_trabajo = 2131296356;
        public static final int btn_actualizar_principal = 2131296357;
        public static final int btn_garderel_pasarela = 2131296358;
        public static final int btn_letsgo_pasarela = 2131296359;
        public static final int btn_pausa_continuar = 2131296360;
        public static final int btn_salir_pasarela = 2131296361;
        public static final int btn_salir_registro = 2131296362;
        public static final int btn_se_acabo_entre_turnos = 2131296363;
        public static final int btn_se_acabo_h_e = 2131296364;
        public static final int btn_trabajar_se_acabo = 2131296365;
        public static final int cargando_progress_bar_principal = 2131296370;
        public static final int checkBoxRemember = 2131296380;
        public static final int constraintLayout = 2131296395;
        public static final int constraintLayout2 = 2131296396;
        public static final int constraintLayout3 = 2131296397;
        public static final int constraint_layout_cabecera_pasarela = 2131296398;
        public static final int constraint_layout_cuerpo_pasarela = 2131296399;
        public static final int constraint_layout_empresa1 = 2131296400;
        public static final int constraint_layout_empresa2 = 2131296401;
        public static final int copyright = 2131296408;
        public static final int copyright_pasarela = 2131296409;
        public static final int cuerpo = 2131296413;
        public static final int edit_text_password = 2131296452;
        public static final int edit_text_usuario = 2131296453;
        public static final int exit = 2131296460;
        public static final int exportar = 2131296464;
        public static final int fecha_y_hora = 2131296466;
        public static final int fecha_y_hora_pasarela = 2131296467;
        public static final int fragment = 2131296481;
        public static final int ib_menu = 2131296499;
        public static final int idiomas = 2131296502;
        public static final int imageView2 = 2131296507;
        public static final int importar = 2131296509;
        public static final int internet = 2131296513;
        public static final int ivLogRootLogin = 2131296518;
        public static final int iv_garderel = 2131296519;
        public static final int iv_foto = 2131296520;
        public static final int iv_foto_pasarela = 2131296521;
        public static final int iv_foto_registro = 2131296522;
        public static final int iv_internet = 2131296523;
        public static final int iv_logroot_pasarela = 2131296524;
        public static final int iv_logroot_principal = 2131296525;
        public static final int iv_marco_foto = 2131296526;
        public static final int iv_marco_foto_pasarela = 2131296527;
        public static final int iv_marco_foto_registro = 2131296528;
        public static final int iv_modo_avion = 2131296529;
        public static final int layout_cabecera = 2131296534;
        public static final int layout_cabecera_pasarela = 2131296535;
        public static final int layout_cabecera_registro = 2131296536;
        public static final int layout_pie_pagina = 2131296537;
        public static final int layout_pie_pagina_login = 2131296538;
        public static final int layout_pie_pagina_pasarela = 2131296539;
        public static final int letsgo = 2131296543;
        public static final int linearLayout = 2131296547;
        public static final int linear_layout = 2131296548;
        public static final int modo_avion = 2131296581;
        public static final int progress_bar_fichar = 2131296652;
        public static final int progress_bar_login = 2131296653;
        public static final int progress_bar_principal = 2131296654;
        public static final int scrollLoginContent = 2131296676;
        public static final int scrollPasarelaContent = 2131296677;
        public static final int scrollPrincipalContent = 2131296678;
        public static final int separator_vert = 2131296708;
        public static final int separator_vert_pasarela = 2131296709;
        public static final int spinner_descanso = 2131296727;
        public static final int spinner_fin_jornada = 2131296728;
        public static final int spinner_fin_jornada_e_t = 2131296729;
        public static final int spinner_fin_jornada_h_e = 2131296730;
        public static final int spinner_ubicacion = 2131296731;
        public static final int tc_hora = 2131296767;
        public static final int tc_hora_registro = 2131296768;
        public static final int text_input_layout_password = 2131296778;
        public static final int text_input_layout_usuario = 2131296779;
        public static final int tiet_motivo = 2131296787;
        public static final int tiet_otros_descanso = 2131296788;
        public static final int tiet_otros_seacabo = 2131296789;
        public static final int til_motivo = 2131296790;
        public static final int til_otros_descanso = 2131296791;
        public static final int til_otros_seacabo = 2131296792;
        public static final int tv_aviso_entre_turnos = 2131296809;
        public static final int tv_aviso_justifica = 2131296810;
        public static final int tv_cargando_principal = 2131296811;
        public static final int tv_check = 2131296812;
        public static final int tv_copyright = 2131296813;
        public static final int tv_copyright_pasarela = 2131296814;
        public static final int tv_copyright_registro = 2131296815;
        public static final int tv_empleadocod_oculto_pasarela = 2131296816;
        public static final int tv_error_login = 2131296817;
        public static final int tv_error_oculto = 2131296818;
        public static final int tv_fecha = 2131296819;
        public static final int tv_fecha_registro = 2131296820;
        public static final int tv_internet_cuerpo = 2131296821;
        public static final int tv_internet_titulo = 2131296822;
        public static final int tv_modo_avion_cuerpo = 2131296823;
        public static final int tv_modo_avion_titulo = 2131296824;
        public static final int tv_motivo_cierre = 2131296825;
        public static final int tv_motivo_pausa = 2131296826;
        public static final int tv_registro = 2131296827;
        public static final int tv_registro_trabajo_2 = 2131296828;
        public static final int tv_texto_garderel = 2131296829;
        public static final int tv_ubicacion_cuerpo = 2131296830;
        public static final int tv_ubicacion_titulo = 2131296831;
        public static final int tv_usuario = 2131296832;
        public static final int tv_usuario_pasarela = 2131296833;
        public static final int tv_usuario_registro = 2131296834;
        public static final int tv_version = 2131296835;
        public static final int tv_version_pasarela = 2131296836;
        public static final int tv_version_registro = 2131296837;
        public static final int ubicacion = 2131296838;
        public static final int v_separator = 2131296844;
        public static final int v_separator_horiz = 2131296845;
        public static final int v_separator_horiz_pasarela = 2131296846;
        public static final int v_separator_pasarela = 2131296847;
        public static final int v_separator_registro = 2131296848;
        public static final int v_separator_vert = 2131296849;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_login = 2131492892;
        public static final int activity_pasarela = 2131492893;
        public static final int activity_principal = 2131492894;
        public static final int activity_registro = 2131492895;
        public static final int fragment_registro = 2131492912;
        public static final int spinner_text = 2131492973;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int accept = 2131820571;
        public static final int access = 2131820572;
        public static final int airplane = 2131820573;
        public static final int airplane_mode_on = 2131820574;
        public static final int app_name = 2131820576;
        public static final int apply = 2131820578;
        public static final int available = 2131820579;
        public static final int calendar = 2131820586;
        public static final int cancel = 2131820587;
        public static final int cancelled = 2131820588;
        public static final int cant_scan_external_codes = 2131820589;
        public static final int clocking_out_of_hours = 2131820594;
        public static final int continuee = 2131820595;
        public static final int copyright = 2131820596;
        public static final int download = 2131820598;
        public static final int download_complete = 2131820599;
        public static final int downloading_file = 2131820600;
        public static final int editar_vacaciones = 2131820601;
        public static final int error_connect_db = 2131820603;
        public static final int error_contact_administrator = 2131820604;
        public static final int error_coords = 2131820605;
        public static final int error_get_calendar = 2131820606;
        public static final int error_get_location = 2131820607;
        public static final int error_get_schedules = 2131820608;
        public static final int error_get_status = 2131820609;
        public static final int error_insert_company_event = 2131820611;
        public static final int error_insert_event = 2131820612;
        public static final int error_loading = 2131820613;
        public static final int error_no_internet = 2131820614;
        public static final int error_notifications = 2131820615;
        public static final int error_showing_name = 2131820616;
        public static final int error_showing_photo = 2131820617;
        public static final int error_sync_event = 2131820618;
        public static final int error_sync_log_activity = 2131820619;
        public static final int error_synchronizing_data = 2131820620;
        public static final int error_try_again = 2131820621;
        public static final int error_update_status = 2131820622;
        public static final int exceeded_working_day = 2131820623;
        public static final int exit = 2131820624;
        public static final int export_users = 2131820625;
        public static final int festive = 2131820629;
        public static final int garderel = 2131820630;
        public static final int hello_blank_fragment = 2131820631;
        public static final int import_users = 2131820634;
        public static final int install = 2131820635;
        public static final int internet_body = 2131820636;
        public static final int internet_title = 2131820637;
        public static final int its_over = 2131820639;
        public static final int justify_between_turns = 2131820640;
        public static final int justify_overtime = 2131820641;
        public static final int language = 2131820642;
        public static final int letsgo = 2131820643;
        public static final int loading = 2131820653;
        public static final int location = 2131820654;
        public static final int location_disabled = 2131820655;
        public static final int log_out = 2131820656;
        public static final int logging_in = 2131820657;
        public static final int logout_out_of_hours = 2131820658;
        public static final int marcados = 2131820670;
        public static final int marked_next_year = 2131820671;
        public static final int marked_prev_year = 2131820672;
        public static final int minutes = 2131820695;
        public static final int name = 2131820758;
        public static final int need_download_permissions = 2131820759;
        public static final int need_internet_connection = 2131820760;
        public static final int need_location_permissions = 2131820761;
        public static final int new_version_available = 2131820762;
        public static final int new_version_ready = 2131820763;
        public static final int notices = 2131820764;
        public static final int notification = 2131820765;
        public static final int notification_logroot = 2131820766;
        public static final int notifications = 2131820767;
        public static final int notifications_disabled = 2131820768;
        public static final int number_notifications = 2131820769;
        public static final int on_dev = 2131820770;
        public static final int pasarela_message = 2131820771;
        public static final int password = 2131820772;
        public static final int password_cant_empty = 2131820773;
        public static final int pause = 2131820779;
        public static final int pause_reason = 2131820780;
        public static final int propose_changes = 2131820781;
        public static final int reason_delay = 2131820782;
        public static final int reason_for_closure = 2131820783;
        public static final int reason_for_delay = 2131820784;
        public static final int registration_end_pause = 2131820785;
        public static final int registration_end_pause2 = 2131820786;
        public static final int registration_finish = 2131820787;
        public static final int registration_finish2 = 2131820788;
        public static final int registration_pause = 2131820789;
        public static final int registration_work = 2131820790;
        public static final int registration_work2 = 2131820791;
        public static final int registration_workChange = 2131820792;
        public static final int registration_workChange2 = 2131820793;
        public static final int remember_me = 2131820794;
        public static final int remember_to_sign = 2131820795;
        public static final int scan_qr = 2131820796;
        public static final int select_language = 2131820801;
        public static final int select_number_notifications = 2131820802;
        public static final int select_repeat_time = 2131820803;
        public static final int select_time_notifications = 2131820804;
        public static final int set_number_notifications = 2131820805;
        public static final int setting = 2131820806;
        public static final int signing_between_turns = 2131820809;
        public static final int text_area_message = 2131820811;
        public static final int time_interval = 2131820812;
        public static final int to_work = 2131820813;
        public static final int update = 2131820814;
        public static final int update_version = 2131820815;
        public static final int user = 2131820816;
        public static final int user_cant_empty = 2131820817;
        public static final int user_pass_incorrect = 2131820818;
        public static final int vacation = 2131820819;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_FicharBien = 2131886616;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
