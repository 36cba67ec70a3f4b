package com.example.care4sign;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int LayemailAndName = 2131230725;
        public static final int VideoView = 2131230735;
        public static final int adressLayout = 2131230795;
        public static final int adrs_img = 2131230796;
        public static final int back = 2131230813;
        public static final int backBtn = 2131230814;
        public static final int btnStartStop = 2131230826;
        public static final int btnSubmit = 2131230827;
        public static final int btn_adrs = 2131230828;
        public static final int btn_busi = 2131230829;
        public static final int btn_gov = 2131230830;
        public static final int btn_photo = 2131230831;
        public static final int busiLayout = 2131230832;
        public static final int busi_img = 2131230833;
        public static final int cameraSwitch = 2131230838;
        public static final int cerType = 2131230846;
        public static final int cerclass = 2131230847;
        public static final int content_frame = 2131230868;
        public static final int docStatus = 2131230903;
        public static final int docVerify = 2131230904;
        public static final int dscStatus = 2131230914;
        public static final int dsc_status = 2131230915;
        public static final int ekycStatus = 2131230922;
        public static final int email = 2131230924;
        public static final int emailAndName = 2131230925;
        public static final int emailStatus = 2131230926;
        public static final int emailVerify = 2131230927;
        public static final int emailid = 2131230928;
        public static final int esign = 2131230936;
        public static final int esignVerify = 2131230937;
        public static final int exit = 2131230938;
        public static final int front_image = 2131230960;
        public static final int gotohome = 2131230966;
        public static final int gov_img = 2131230967;
        public static final int govtIdLayout = 2131230968;
        public static final int hashEmail = 2131230974;
        public static final int hashMob = 2131230975;
        public static final int hash_email = 2131230976;
        public static final int hash_mob = 2131230977;
        public static final int heading = 2131230979;
        public static final int home = 2131230981;
        public static final int imageView = 2131230992;
        public static final int instruction = 2131230997;
        public static final int layotp = 2131231005;
        public static final int layoutOtpTimeRemaining = 2131231007;
        public static final int mainLayout = 2131231020;
        public static final int mobStatus = 2131231051;
        public static final int name = 2131231083;
        public static final int nameStatus = 2131231084;
        public static final int numberVerify = 2131231104;
        public static final int orderAndEmail = 2131231108;
        public static final int orderId = 2131231109;
        public static final int orderIdAndEmail = 2131231110;
        public static final int otpPin = 2131231111;
        public static final int pause = 2131231124;
        public static final int photo_img = 2131231128;
        public static final int photo_lay = 2131231129;
        public static final int play = 2131231131;
        public static final int preview = 2131231135;
        public static final int re_record = 2131231142;
        public static final int record = 2131231143;
        public static final int recordVideo = 2131231144;
        public static final int rejectReason = 2131231147;
        public static final int resenOtp = 2131231148;
        public static final int resendOtp = 2131231149;
        public static final int resume = 2131231150;
        public static final int scriptLay = 2131231163;
        public static final int submit = 2131231232;
        public static final int submitLay = 2131231233;
        public static final int submitTemp = 2131231234;
        public static final int submitVideo = 2131231235;
        public static final int surface_camera = 2131231240;
        public static final int tap = 2131231255;
        public static final int titleRejectReason = 2131231275;
        public static final int tvTimeRemaining = 2131231290;
        public static final int tv_timer = 2131231291;
        public static final int txt = 2131231292;
        public static final int txt2 = 2131231293;
        public static final int txt3 = 2131231294;
        public static final int txt5 = 2131231295;
        public static final int update_profile = 2131231300;
        public static final int upload_video = 2131231301;
        public static final int validity = 2131231303;
        public static final int verifiedLayout = 2131231304;
        public static final int verifyOtp = 2131231305;
        public static final int videoLay = 2131231307;
        public static final int videoLayout = 2131231308;
        public static final int videoStatus = 2131231309;
        public static final int video_record = 2131231310;
        public static final int webview = 2131231320;

        private id() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int button_bg = 2131034154;
        public static final int company_color = 2131034173;
        public static final int green = 2131034225;
        public static final int grey = 2131034226;
        public static final int ic_launcher_background = 2131034229;
        public static final int purple_200 = 2131034882;
        public static final int purple_500 = 2131034883;
        public static final int purple_700 = 2131034884;
        public static final int red = 2131034885;
        public static final int teal_200 = 2131034903;
        public static final int teal_700 = 2131034904;
        public static final int white = 2131034912;

        private color() {
        }
    }

    public static final class drawable {
        public static final int background_bg = 2131165306;
        public static final int baseline_arrow_back_24 = 2131165307;
        public static final int baseline_arrow_circle_left_24 = 2131165308;
        public static final int baseline_arrow_downward_24 = 2131165309;
        public static final int baseline_cameraswitch_24 = 2131165310;
        public static final int baseline_check_circle_24 = 2131165311;
        public static final int baseline_credit_card_24 = 2131165312;
        public static final int baseline_edit_24 = 2131165313;
        public static final int baseline_exit_to_app_24 = 2131165314;
        public static final int baseline_fiber_manual_record_24 = 2131165315;
        public static final int baseline_flashlight_off_24 = 2131165316;
        public static final int baseline_flashlight_on_24 = 2131165317;
        public static final int baseline_flip_camera_ios_24 = 2131165318;
        public static final int baseline_home_24 = 2131165319;
        public static final int baseline_pause_circle_outline_24 = 2131165320;
        public static final int baseline_play_circle_outline_24 = 2131165321;
        public static final int baseline_stop_circle_24 = 2131165322;
        public static final int baseline_thumb_down_alt_24 = 2131165323;
        public static final int baseline_upload_file_24 = 2131165324;
        public static final int baseline_verified_24 = 2131165325;
        public static final int baseline_videocam_24 = 2131165326;
        public static final int butoon_bg = 2131165336;
        public static final int butoon_bg2 = 2131165337;
        public static final int camera_switch_front_or_back = 2131165338;
        public static final int camera_turn_flash_off = 2131165339;
        public static final int camera_turn_flash_on = 2131165340;
        public static final int company_logo = 2131165360;
        public static final int email = 2131165368;
        public static final int ic_launcher_background = 2131165379;
        public static final int ic_launcher_foreground = 2131165380;
        public static final int img = 2131165389;
        public static final int img_1 = 2131165390;
        public static final int img_2 = 2131165391;
        public static final int name = 2131165450;
        public static final int no = 2131165452;
        public static final int orderid = 2131165465;
        public static final int phone = 2131165466;
        public static final int phonelogo = 2131165467;
        public static final int red_record = 2131165470;
        public static final int round_bg = 2131165471;
        public static final int script_bg = 2131165472;
        public static final int stop_record = 2131165473;
        public static final int submit = 2131165474;
        public static final int torch_on = 2131165480;
        public static final int video = 2131165481;
        public static final int video_record_start = 2131165482;
        public static final int video_record_stop = 2131165483;
        public static final int video_tick = 2131165484;
        public static final int videologo = 2131165485;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_capture = 2131427356;
        public static final int activity_dsc_status = 2131427357;
        public static final int activity_email = 2131427358;
        public static final int activity_ipvpreview = 2131427359;
        public static final int activity_main = 2131427360;
        public static final int activity_sms_otp = 2131427361;
        public static final int activity_submit = 2131427362;
        public static final int activity_video_capture = 2131427363;
        public static final int activity_video_record = 2131427364;
        public static final int activity_web_view = 2131427365;

        private layout() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689501;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_AppBarOverlay = 2131755017;
        public static final int OKYCApiButtonTheme = 2131755314;
        public static final int Theme_Care4Sign = 2131755549;

        private style() {
        }
    }
}
