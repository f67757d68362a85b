package com.telvobex.slide_rail;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int back_line_color = 2130903111;
        public static final int back_line_height = 2130903112;
        /**
         * 箭头颜色
         */
        public static final int directionColor = 2130903424;
        public static final int fore_line_color = 2130903567;
        public static final int fore_line_height = 2130903568;
        /**
         * 是否优先使用高度，以高度优先
         */
        public static final int heightPriority = 2130903590;
        /**
         * 拖动条指示器颜色
         */
        public static final int indicator_color = 2130903635;
        /**
         * 拖动条指示器高度
         */
        public static final int indicator_height = 2130903636;
        public static final int innerCircleColor = 2130903638;
        /**
         * 是否显示方向
         */
        public static final int isDisplayDirection = 2130903640;
        /**
         * 按钮A文字
         */
        public static final int lableAName = 2130903682;
        /**
         * 按钮A背景颜色
         */
        public static final int lableAbgColor = 2130903683;
        /**
         * 按钮B文字
         */
        public static final int lableBName = 2130903684;
        /**
         * 按钮B背景颜色
         */
        public static final int lableBbgColor = 2130903685;
        /**
         * 滑动条左侧图标
         */
        public static final int leftImg = 2130903762;
        /**
         * 摇杆控件最小识别距离比例
         */
        public static final int minIgnoreDistanceRation = 2130903857;
        public static final int outerCircleColor = 2130903933;
        /**
         * 摇杆控件inner和outer的比例
         */
        public static final int proportion = 2130903977;
        /**
         * 松手回中模式
         */
        public static final int returnMode = 2130903999;
        /**
         * 滑动条右侧侧图标
         */
        public static final int rightImg = 2130904001;
        /**
         * 图标a
         */
        public static final int src_a = 2130904070;
        /**
         * 图标b
         */
        public static final int src_b = 2130904071;
        /**
         * 剩余张数
         */
        public static final int supportRemainNum = 2130904111;
        /**
         * 显示文字a
         */
        public static final int text_a = 2130904210;
        /**
         * 显示文字b
         */
        public static final int text_b = 2130904211;

        private attr() {
        }
    }

    public static final class color {
        /**
         * 黑色
         */
        public static final int black = 2131034145;
        public static final int color_bg = 2131034160;
        /**
         * 金黄色
         */
        public static final int color_gold = 2131034161;
        /**
         * 标题背景色
         */
        public static final int header_bg = 2131034219;
        public static final int ic_launcher_background = 2131034222;
        public static final int navigation_bar_color = 2131034877;
        public static final int purple_200 = 2131034888;
        public static final int purple_500 = 2131034889;
        public static final int purple_700 = 2131034890;
        public static final int selector_header_selected = 2131034897;
        public static final int teal_200 = 2131034904;
        public static final int teal_700 = 2131034905;
        /**
         * 白色
         */
        public static final int white = 2131034908;

        private color() {
        }
    }

    public static final class dimen {
        /**
         * 最大间距
         */
        public static final int big_padding = 2131099730;
        public static final int bottomsheet_track_shooting_text_margin = 2131099731;
        public static final int dpad_sub_item_height = 2131099794;
        public static final int dpad_sub_item_height_offset = 2131099795;
        public static final int dpad_sub_item_width = 2131099796;
        public static final int dpad_sub_item_width_offset = 2131099797;
        public static final int fg_normal_height = 2131099801;
        public static final int fg_normal_width = 2131099802;
        /**
         * 标题高度
         */
        public static final int header_bar_size = 2131099803;
        /**
         * 摇杆矩阵体高度
         */
        public static final int joystick_rect_height = 2131099814;
        /**
         * 摇杆矩阵体宽度
         */
        public static final int joystick_rect_width = 2131099815;
        /**
         * 摇杆体宽度
         */
        public static final int joystick_round_width = 2131099816;
        /**
         * 摇杆控件宽度
         */
        public static final int joystick_view_width = 2131099817;
        /**
         * 正常间距
         */
        public static final int medium_padding = 2131100243;
        /**
         * 关键点圆点高度
         */
        public static final int point_height = 2131100457;
        /**
         * 关键点圆点宽度
         */
        public static final int point_width = 2131100458;
        public static final int radius = 2131100459;
        /**
         * 最小间距
         */
        public static final int small_padding = 2131100460;
        /**
         * 状态栏高度
         */
        public static final int status_bar_size = 2131100461;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int anim = 2131165303;
        public static final int annka = 2131165304;
        public static final int back_left_arrow = 2131165307;
        /**
         * 电池图标
         */
        public static final int battery = 2131165308;
        public static final int battery_2 = 2131165309;
        /**
         * 电池图标内部的填充色
         */
        public static final int battery_fill_drawable = 2131165310;
        /**
         * 电池图标
         */
        public static final int battery_outline = 2131165311;
        public static final int blue_reconneted_icon = 2131165312;
        public static final int bluetooth = 2131165313;
        public static final int bluetooth_conntent_button_bg = 2131165314;
        public static final int bluetooth_conntent_button_bg1 = 2131165315;
        public static final int bluetooth_conntent_button_bg2 = 2131165316;
        public static final int bluetooth_conntent_button_bg3 = 2131165317;
        public static final int bottom_led = 2131165318;
        public static final int conntent_button_seletor = 2131165346;
        public static final int d_pad_base = 2131165347;
        public static final int dialog_aas02_bg = 2131165353;
        public static final int dialog_bg2 = 2131165354;
        public static final int dialog_bg3 = 2131165355;
        public static final int dialog_bg4 = 2131165356;
        public static final int dialog_btn_aas02_bg = 2131165357;
        public static final int dialog_button_bg = 2131165358;
        /**
         * 模式更换对话框取消按钮背景
         */
        public static final int dialog_model_changed_button_bg_cancel = 2131165359;
        /**
         * 模式更换对话框更换按钮背景
         */
        public static final int dialog_model_changed_button_bg_confirm = 2131165360;
        public static final int divider = 2131165361;
        public static final int divider2 = 2131165362;
        public static final int dpad_sub_item_bg1 = 2131165363;
        public static final int dpad_sub_item_bg1_enable = 2131165364;
        public static final int dpad_sub_item_bg2 = 2131165365;
        public static final int dpad_sub_item_bg3 = 2131165366;
        public static final int dpad_sub_item_bg4 = 2131165367;
        public static final int fg_btn_bg = 2131165368;
        public static final int fg_btn_bg_left = 2131165369;
        public static final int fg_btn_bg_right = 2131165370;
        public static final int fg_camera = 2131165371;
        public static final int fg_delete = 2131165372;
        public static final int fg_operate_start = 2131165373;
        public static final int fg_operate_stop = 2131165374;
        public static final int fg_track_back = 2131165375;
        public static final int fg_track_forward = 2131165376;
        public static final int header_bg = 2131165379;
        /**
         * 逆时针转
         */
        public static final int ic_anticlockwise_disable = 2131165380;
        /**
         * 逆时针转
         */
        public static final int ic_anticlockwise_enable = 2131165381;
        /**
         * 顺时针转
         */
        public static final int ic_clockwise_disable = 2131165391;
        /**
         * 顺时针转
         */
        public static final int ic_clockwise_enable = 2131165392;
        /**
         * 选中时的图标背景
         */
        public static final int item_choose_bg = 2131165403;
        public static final int item_selector_spot = 2131165404;
        public static final int item_spot_selected = 2131165405;
        public static final int item_spot_unselected = 2131165406;
        public static final int joystick = 2131165407;
        public static final int left_led = 2131165408;
        public static final int loding_bg = 2131165409;
        public static final int loding_bitmap = 2131165410;
        public static final int logo = 2131165411;
        public static final int mutexbutton_bg = 2131165470;
        public static final int mutexbutton_bg1 = 2131165471;
        /**
         * 导航条背景
         */
        public static final int nav_bar_bg = 2131165472;
        public static final int params_item_bg = 2131165487;
        public static final int params_item_bg1 = 2131165488;
        public static final int params_item_bg2 = 2131165489;
        public static final int picker_bg = 2131165490;
        public static final int pop_menu = 2131165491;
        public static final int popupwindow_bg = 2131165492;
        public static final int power = 2131165493;
        public static final int progress_default = 2131165494;
        public static final int progress_drawable_transparent = 2131165495;
        public static final int right_led = 2131165496;
        /**
         * 虚拟摇杆模式，被选中的图标按钮的背景
         */
        public static final int rocker_combination_bg_checked = 2131165497;
        /**
         * 虚拟摇杆模式，未被选中的图标按钮的背景
         */
        public static final int rocker_combination_bg_unchecked = 2131165498;
        /**
         * 蓝牙信号强度
         */
        public static final int rssi_1 = 2131165499;
        /**
         * 蓝牙信号强度
         */
        public static final int rssi_2 = 2131165500;
        /**
         * 蓝牙信号强度
         */
        public static final int rssi_3 = 2131165501;
        public static final int seekbar_progress_default = 2131165502;
        public static final int selected_header_bg = 2131165503;
        /**
         * 逆时针转
         */
        public static final int selector_anticlockwise = 2131165504;
        /**
         * 顺时针转
         */
        public static final int selector_clockwise = 2131165505;
        public static final int selector_header = 2131165506;
        public static final int selector_item_op_btn_center = 2131165507;
        public static final int selector_item_op_btn_center_selected = 2131165508;
        public static final int selector_item_op_btn_left = 2131165509;
        public static final int selector_item_op_btn_left_selected = 2131165510;
        public static final int selector_item_op_btn_lrtb = 2131165511;
        public static final int selector_item_op_btn_lrtb_selected = 2131165512;
        public static final int selector_item_op_btn_right = 2131165513;
        public static final int selector_item_op_btn_right_selected = 2131165514;
        public static final int selector_op_btn_center = 2131165515;
        public static final int selector_op_btn_left = 2131165516;
        public static final int selector_op_btn_lrtb = 2131165517;
        public static final int selector_op_btn_right = 2131165518;
        public static final int selector_rocker_combination_bg = 2131165519;
        public static final int thumb2 = 2131165521;
        public static final int timelapse_bg1 = 2131165522;
        public static final int top_led = 2131165525;
        public static final int track = 2131165526;
        public static final int windowbackground1 = 2131165527;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ABMode_layout = 2131230720;
        public static final int AB_point_btn = 2131230721;
        public static final int A_point_btn = 2131230723;
        public static final int B_point_btn = 2131230726;
        public static final int Connect_hint = 2131230728;
        public static final int Connect_title = 2131230729;
        public static final int Connect_title_layout = 2131230730;
        public static final int Features1 = 2131230732;
        public static final int Left_turn_btn = 2131230733;
        public static final int Right_turn_btn = 2131230736;
        public static final int RockerControl_layout = 2131230737;
        public static final int SimpleOptionsListView = 2131230743;
        public static final int aPositionBtn = 2131230746;
        public static final int aView = 2131230747;
        public static final int bPositionBtn = 2131230825;
        public static final int bView = 2131230826;
        public static final int back_btn = 2131230827;
        public static final int banben = 2131230828;
        public static final int battery_icon = 2131230831;
        /**
         * 电池电量文字
         */
        public static final int battery_tv = 2131230832;
        public static final int blueTooth_ssid_icon = 2131230838;
        public static final int bluetoothView = 2131230839;
        /**
         * 蓝牙图标
         */
        public static final int bluetooth_icon = 2131230840;
        /**
         * 边框
         */
        public static final int borderLine = 2131230841;
        public static final int bottomArea = 2131230843;
        public static final int bottomImageView = 2131230844;
        public static final int but_connection = 2131230849;
        public static final int cPositionBtn = 2131230851;
        public static final int cView = 2131230852;
        /**
         * 校准按钮
         */
        public static final int calibration_btn = 2131230854;
        /**
         * 拍照按钮
         */
        public static final int cameraBtn = 2131230856;
        public static final int cancelBtn = 2131230857;
        public static final int cancel_button = 2131230858;
        public static final int center = 2131230860;
        public static final int centerDpad = 2131230862;
        public static final int centerImageView = 2131230863;
        public static final int checkUpgradeBtn = 2131230870;
        public static final int clip_drawable = 2131230876;
        public static final int cmdIntervalEt = 2131230881;
        public static final int cmdIntervalLongEt = 2131230882;
        public static final int confirmBtn = 2131230885;
        public static final int confirm_button = 2131230886;
        public static final int confirm_button2 = 2131230887;
        public static final int connect_icon = 2131230888;
        public static final int connect_text = 2131230889;
        public static final int constraintLayout = 2131230891;
        public static final int constraintLayout2 = 2131230892;
        public static final int constraintLayout3 = 2131230893;
        public static final int controller_status_bar = 2131230899;
        public static final int countDownView = 2131230902;
        public static final int cycleMode_btn = 2131230909;
        public static final int dPositionBtn = 2131230910;
        public static final int dView = 2131230911;
        public static final int deletePositionBtn = 2131230918;
        public static final int deleteSpotBtn = 2131230919;
        public static final int divider_View = 2131230935;
        public static final int dotRecyclerView = 2131230936;
        public static final int editTextNumber = 2131230951;
        public static final int expIntervalBtn = 2131230962;
        public static final int expTimeBtn = 2131230963;
        public static final int exposureIntervalLayout = 2131230966;
        public static final int exposureIntervalValue = 2131230967;
        public static final int exposureTimeLayout = 2131230968;
        public static final int exposureTimeValue = 2131230969;
        public static final int exposure_picker_layout = 2131230970;
        public static final int exposure_title_layout = 2131230971;
        public static final int frameTitle = 2131230987;
        public static final int frame_ratio_pv = 2131230988;
        public static final int getDeviceInfoBtn = 2131230991;
        public static final int gl_bottom = 2131230994;
        public static final int gl_left = 2131230995;
        public static final int gl_right = 2131230996;
        public static final int gl_top = 2131230997;
        public static final int guideline2 = 2131231004;
        public static final int guideline7 = 2131231005;
        public static final int guideline_v_33 = 2131231006;
        public static final int guideline_v_67 = 2131231007;
        public static final int header = 2131231008;
        public static final int hourNumberPicker = 2131231017;
        public static final int hour_pv = 2131231018;
        public static final int icon = 2131231019;
        /**
         * 蓝牙连接图标
         */
        public static final int icon_ble_view = 2131231020;
        public static final int imageView18 = 2131231027;
        public static final int imageView3 = 2131231028;
        public static final int imageView4 = 2131231029;
        public static final int iv_close = 2131231038;
        /**
         * 虚拟摇杆模式的区域
         */
        public static final int joystickLayout = 2131231039;
        public static final int lbIcon = 2131231044;
        public static final int leftArea = 2131231046;
        public static final int leftBottomBtn = 2131231047;
        public static final int leftImageView = 2131231048;
        public static final int leftTopBtn = 2131231050;
        public static final int line = 2131231053;
        public static final int linearLayout = 2131231057;
        public static final int ll_close = 2131231060;
        public static final int lockBtn = 2131231061;
        public static final int loding_icon = 2131231062;
        public static final int loding_text = 2131231063;
        public static final int log = 2131231064;
        public static final int loopBtn = 2131231065;
        public static final int loopOpBtn = 2131231066;
        public static final int ltIcon = 2131231067;
        public static final int message = 2131231094;
        public static final int minNumberPicker = 2131231096;
        public static final int minute_pv = 2131231098;
        public static final int more_btn = 2131231105;
        public static final int motorOpBtn = 2131231107;
        public static final int name = 2131231132;
        public static final int nav_tab = 2131231133;
        public static final int opIcon = 2131231155;
        public static final int opName = 2131231156;
        public static final int operationRecyclerView = 2131231171;
        public static final int operation_bar = 2131231172;
        public static final int options_tv = 2131231173;
        public static final int pauseBtn = 2131231186;
        public static final int photoBtn = 2131231189;
        public static final int photoNumberTv = 2131231190;
        public static final int pickerTitle = 2131231191;
        public static final int pop_menu = 2131231193;
        public static final int poppup_funcation_name = 2131231194;
        public static final int poppup_icon = 2131231195;
        public static final int positionTv = 2131231197;
        public static final int power_percentage_tv = 2131231199;
        public static final int previewBtn = 2131231201;
        public static final int progress = 2131231202;
        public static final int progress_layout = 2131231205;
        public static final int progress_number = 2131231206;
        public static final int progress_percent = 2131231207;
        public static final int queryTimelapseRunningModeBtn = 2131231208;
        public static final int r_upgrade = 2131231209;
        public static final int reConnected_btn = 2131231212;
        /**
         * 录像按钮
         */
        public static final int record_btn = 2131231213;
        public static final int remainNum = 2131231215;
        public static final int remainNumIcon = 2131231216;
        public static final int remainTime = 2131231217;
        public static final int remainTimeIcon = 2131231218;
        public static final int remainderProgressView = 2131231219;
        public static final int remainderTextInfo_layout = 2131231220;
        public static final int remainder_root_layout = 2131231221;
        public static final int remaining_photos_title = 2131231222;
        public static final int remaining_photos_value = 2131231223;
        public static final int remaining_time_title = 2131231224;
        public static final int remaining_time_value = 2131231225;
        public static final int requestUpgradeBtn = 2131231227;
        public static final int return_btn = 2131231228;
        public static final int rightArea = 2131231231;
        public static final int rightBottomBtn = 2131231232;
        public static final int rightImageView = 2131231233;
        public static final int rightTopBtn = 2131231235;
        /**
         * 虚拟摇杆控件
         */
        public static final int rockerCombination = 2131231238;
        public static final int rowBackBtn = 2131231240;
        public static final int rowForwardBtn = 2131231241;
        public static final int rowPositionBtn = 2131231242;
        /**
         * 蓝牙信号图标
         */
        public static final int rssi_1 = 2131231244;
        /**
         * 蓝牙信号图标
         */
        public static final int rssi_2 = 2131231245;
        /**
         * 蓝牙信号图标
         */
        public static final int rssi_3 = 2131231246;
        public static final int runTimeLayout = 2131231247;
        public static final int runTimeTitle = 2131231248;
        public static final int runTimeValue = 2131231249;
        /**
         * 扫描列表
         */
        public static final int scanResultListView = 2131231254;
        public static final int scanResult_above_layout = 2131231255;
        /**
         * 秒 时间选择控件
         */
        public static final int secNumberPicker = 2131231272;
        public static final int second_pv = 2131231273;
        public static final int sendBtn = 2131231277;
        public static final int sendIntervalEt = 2131231278;
        public static final int sendLongUpdateBtn = 2131231279;
        public static final int slideProgressBar = 2131231290;
        public static final int solid = 2131231295;
        public static final int spot = 2131231301;
        public static final int spotTV = 2131231302;
        /**
         * 开始按钮
         */
        public static final int startBtn = 2131231312;
        public static final int startOpBtn = 2131231314;
        public static final int statusBar = 2131231319;
        /**
         * 停止按钮
         */
        public static final int stopBtn = 2131231321;
        public static final int stopOpBtn = 2131231322;
        public static final int stopTimeLayout = 2131231323;
        public static final int stopTimeTitle = 2131231324;
        public static final int stopTimeValue = 2131231325;
        public static final int sumPhotoNumberTv = 2131231329;
        public static final int sumTimeTv = 2131231330;
        public static final int syncBtn = 2131231332;
        public static final int t_upgrade = 2131231333;
        public static final int takePhoto_btn = 2131231348;
        public static final int testBtn = 2131231349;
        public static final int testTv = 2131231350;
        public static final int testUiTv = 2131231351;
        public static final int textMsg = 2131231355;
        public static final int textView = 2131231360;
        public static final int textView10 = 2131231361;
        public static final int textView2 = 2131231362;
        public static final int textView3 = 2131231363;
        public static final int textView4 = 2131231364;
        public static final int textView5 = 2131231365;
        public static final int text_title = 2131231369;
        public static final int text_title2 = 2131231370;
        public static final int text_title3 = 2131231371;
        public static final int text_title_icon = 2131231372;
        public static final int timeEt = 2131231380;
        public static final int timeLapseInfoRecycleView = 2131231381;
        public static final int timeLapseSelect_listView = 2131231382;
        public static final int timeLapseSet_layout = 2131231383;
        public static final int timeLapse_params_edit_tv = 2131231384;
        public static final int timeLapse_params_title_tv = 2131231385;
        public static final int timeLapse_params_unit_tv = 2131231386;
        public static final int timeLongEt = 2131231387;
        public static final int timeLongUpdateTv = 2131231388;
        public static final int timeRangeTv = 2131231389;
        public static final int timeTv = 2131231390;
        public static final int time_unit = 2131231391;
        /**
         * 时延摄影模式图标
         */
        public static final int timelapseMode_iv = 2131231392;
        /**
         * 时延摄影模式文字
         */
        public static final int timelapseMode_tv = 2131231393;
        public static final int timelapse_sub_layout = 2131231394;
        public static final int titleTv = 2131231397;
        public static final int topArea = 2131231401;
        public static final int topImageView = 2131231402;
        public static final int total_edit_hour = 2131231404;
        public static final int total_edit_minute = 2131231405;
        public static final int total_timer_picker_layout = 2131231406;
        /**
         * 总时长 标题
         */
        public static final int total_timer_title_layout = 2131231407;
        public static final int trackBackBtn = 2131231409;
        public static final int trackForwardBtn = 2131231410;
        public static final int trackPositionBtn = 2131231411;
        public static final int trackTimeProgressBar = 2131231412;
        /**
         * 蓝牙名
         */
        public static final int tv_ble_name = 2131231424;
        public static final int tv_ble_state = 2131231425;
        public static final int tv_cancle = 2131231426;
        public static final int tv_select = 2131231427;
        public static final int tv_title = 2131231428;
        public static final int upgrade = 2131231433;
        /**
         * 版本号
         */
        public static final int version = 2131231435;
        /**
         * 视频模式图标
         */
        public static final int videoMode_iv = 2131231438;
        /**
         * 视频模式文字
         */
        public static final int videoMode_tv = 2131231439;
        /**
         * 视频模式
         */
        public static final int video_mode_layout = 2131231440;
        public static final int video_sub_layout = 2131231441;
        public static final int viewPager2 = 2131231442;
        public static final int web_view = 2131231452;

        private id() {
        }
    }

    public static final class layout {
        /**
         * AB模式的选项布局
         */
        public static final int ab_mode_item_layout = 2131427328;
        public static final int activity_aas02_test = 2131427357;
        /**
         * 登录界面的Layout
         */
        public static final int activity_login = 2131427358;
        public static final int activity_main_aas01 = 2131427359;
        public static final int activity_main_aas02 = 2131427360;
        public static final int activity_test_aas02 = 2131427361;
        public static final int activity_web = 2131427362;
        public static final int bluetooth_reconnected_layout = 2131427363;
        public static final int calibration_complete_layout = 2131427364;
        public static final int calibration_startmode_item_layout = 2131427365;
        public static final int custom_exposure_picker = 2131427367;
        public static final int custom_frame_rate_picker = 2131427368;
        public static final int custom_popup_item = 2131427369;
        public static final int custom_total_time_picker = 2131427370;
        public static final int dialog_check_version = 2131427386;
        public static final int dialog_close_layout = 2131427387;
        public static final int dialog_layout2 = 2131427388;
        public static final int dialog_layout3 = 2131427389;
        public static final int dialog_model_changed = 2131427390;
        public static final int dialog_simple = 2131427391;
        public static final int dialog_tips = 2131427392;
        /**
         * AAS02测试界面页面Layout
         */
        public static final int fragment_aas02_test_host = 2131427393;
        /**
         * AAS02测试界面页面Layout
         */
        public static final int fragment_aas02_test_time_lapse = 2131427394;
        /**
         * AAS02测试界面页面Layout
         */
        public static final int fragment_aas02_test_track_shooting = 2131427395;
        public static final int fragment_host_new = 2131427396;
        public static final int fragment_time_lapse_new = 2131427397;
        public static final int fragment_track_shooting_new = 2131427398;
        public static final int horizontal_progressdialog_layout = 2131427399;
        public static final int interval_input_layout = 2131427402;
        public static final int item_operate = 2131427403;
        public static final int item_spot = 2131427404;
        public static final int item_time_lapse_info = 2131427405;
        public static final int layout_bottom_sheet_exposure = 2131427406;
        public static final int layout_bottom_sheet_interval = 2131427407;
        public static final int layout_bottom_sheet_time_lapse = 2131427408;
        public static final int layout_bottom_sheet_track_shooting = 2131427409;
        public static final int layout_dot_and_op = 2131427410;
        public static final int layout_track_move = 2131427411;
        public static final int loding_dialog_layout = 2131427412;
        public static final int login_about_app = 2131427413;
        public static final int progressdialog_layout = 2131427471;
        public static final int scan_result_list_item_layout = 2131427472;
        public static final int scan_result_list_layout = 2131427473;
        public static final int simple_options_item_layout = 2131427477;
        public static final int simple_options_listview_layout = 2131427478;
        public static final int slide_status_bar_layout = 2131427479;
        public static final int time_lapse_params_item_layout = 2131427481;
        public static final int time_lapse_params_item_layout1 = 2131427482;
        public static final int time_lapse_params_item_layout2 = 2131427483;
        public static final int totaltime_input_layout = 2131427484;
        public static final int video_mode_item_layout = 2131427485;
        public static final int view_bluetooth = 2131427486;
        public static final int view_countdown = 2131427487;
        public static final int view_horizontal_move_btn = 2131427488;
        public static final int view_icon = 2131427489;
        public static final int view_rocker_combination_1 = 2131427490;
        public static final int view_rocker_combination_2 = 2131427491;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_setting = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int a_icon = 2131623936;
        public static final int ab_progress_icon = 2131623937;
        public static final int about_icon = 2131623938;
        public static final int annka = 2131623939;
        public static final int app_version_icon = 2131623940;
        public static final int arrow_indicate_icon = 2131623941;
        public static final int b_icon = 2131623942;
        public static final int back_ground1 = 2131623943;
        public static final int battery_empty = 2131623944;
        public static final int battery_fill = 2131623945;
        public static final int bluetooth_connect_icon = 2131623946;
        public static final int bluetooth_conntent_button_bg = 2131623947;
        public static final int buletooth_disconnect_icon = 2131623948;
        public static final int buletooth_ssid_icon = 2131623949;
        public static final int button_bg = 2131623950;
        public static final int button_bg1 = 2131623951;
        public static final int button_bg_normal = 2131623952;
        public static final int button_bg_selected = 2131623953;
        public static final int calibration_nomal = 2131623954;
        public static final int calibration_normal_icon = 2131623955;
        public static final int calibration_seleted_icon = 2131623956;
        public static final int company_icon = 2131623957;
        public static final int connect_arrow_icon = 2131623958;
        public static final int connect_icon = 2131623959;
        public static final int connected_sucess_icon = 2131623960;
        public static final int controller_bg = 2131623961;
        public static final int dc_energy_icon = 2131623962;
        public static final int delete_icon = 2131623963;
        public static final int dialog_calibration_icon = 2131623964;
        public static final int dialog_close = 2131623965;
        public static final int dialog_update_icon = 2131623966;
        public static final int dpad_center = 2131623967;
        public static final int dpad_center_bg = 2131623968;
        public static final int dpad_down = 2131623969;
        public static final int dpad_down_selected = 2131623970;
        public static final int dpad_left = 2131623971;
        public static final int dpad_left_selected = 2131623972;
        public static final int dpad_right = 2131623973;
        public static final int dpad_right_selected = 2131623974;
        public static final int dpad_up = 2131623975;
        public static final int dpad_up_selected = 2131623976;
        public static final int drow_prompts_bg = 2131623977;
        public static final int fg_camera = 2131623978;
        public static final int fg_delete = 2131623979;
        public static final int fg_op_loop = 2131623980;
        public static final int fg_op_manual = 2131623981;
        public static final int fg_op_motor = 2131623982;
        public static final int fg_op_once = 2131623983;
        public static final int fg_op_pause = 2131623984;
        public static final int fg_op_start = 2131623985;
        public static final int fg_op_stop = 2131623986;
        public static final int fg_op_track_left = 2131623987;
        public static final int fg_op_track_right = 2131623988;
        public static final int fg_preview = 2131623989;
        public static final int fg_remain_num = 2131623990;
        public static final int fg_remain_time = 2131623991;
        public static final int ic_launcher = 2131623992;
        public static final int ic_launcher_foreground = 2131623993;
        public static final int ic_launcher_round = 2131623994;
        public static final int left_arrow_down_icon = 2131623995;
        public static final int left_arrow_icon = 2131623996;
        public static final int loding_icon = 2131623997;
        public static final int log_iocn = 2131623998;
        public static final int manual_icon = 2131623999;
        public static final int more_icon = 2131624000;
        public static final int mutexbutton_bg = 2131624001;
        public static final int mutexbutton_bg2 = 2131624002;
        /**
         * 参数设置item的背景Drawable
         */
        public static final int params_itme_bg = 2131624003;
        public static final int picker_bg_icon = 2131624004;
        public static final int picker_cancel_icon = 2131624005;
        public static final int picker_seleted_icon = 2131624006;
        public static final int progress_ui_bg = 2131624007;
        public static final int progress_ui_bg1 = 2131624008;
        public static final int progress_ui_bg2 = 2131624009;
        public static final int progress_ui_bg_2 = 2131624010;
        public static final int recyle_cancel_icon = 2131624011;
        public static final int recyle_normal_icon = 2131624012;
        public static final int recyle_selected_icon = 2131624013;
        public static final int remainder_bg_icon = 2131624014;
        public static final int return_icon = 2131624015;
        public static final int right_arrow_down_icon = 2131624016;
        public static final int right_arrow_icon = 2131624017;
        public static final int save_video_icon = 2131624018;
        public static final int sign0 = 2131624019;
        public static final int sign1 = 2131624020;
        public static final int sign3 = 2131624021;
        public static final int simple_bottom_sheet_dialog_cancel = 2131624022;
        public static final int simple_bottom_sheet_dialog_confirm = 2131624023;
        public static final int slide_s1_bg = 2131624024;
        public static final int slide_s1_name_icon = 2131624025;
        public static final int slide_s2_bg = 2131624026;
        public static final int start_normal_icon = 2131624027;
        public static final int start_selected_icon = 2131624028;
        public static final int timelapse_bg1 = 2131624029;
        public static final int timelapse_normal_icon = 2131624030;
        public static final int timelapse_normal_icon1 = 2131624031;
        public static final int timelapse_selected_icon = 2131624032;
        public static final int timelapse_selected_icon1 = 2131624033;
        public static final int tip_light_icon = 2131624034;
        public static final int update_icon = 2131624035;
        public static final int video_mode_normal_icon = 2131624036;
        public static final int video_mode_normal_icon1 = 2131624037;
        public static final int video_mode_selected_icon = 2131624038;
        public static final int video_mode_selected_icon1 = 2131624039;
        public static final int video_timelapse_mode_bg_icon = 2131624040;

        private mipmap() {
        }
    }

    public static final class string {
        /**
         * AB两点重合
         */
        public static final int AB重合 = 2131820544;
        /**
         * APP版本
         */
        public static final int APP版本 = 2131820545;
        /**
         * F轴升级
         */
        public static final int F轴升级 = 2131820546;
        /**
         * KEY_A
         */
        public static final int KEY_A = 2131820547;
        /**
         * KEY_B
         */
        public static final int KEY_B = 2131820548;
        /**
         * KEY_C
         */
        public static final int KEY_C = 2131820549;
        /**
         * KEY_D
         */
        public static final int KEY_D = 2131820550;
        /**
         * P轴升级
         */
        public static final int P轴升级 = 2131820551;
        /**
         * R轴升级
         */
        public static final int R轴升级 = 2131820552;
        /**
         * 数据同步失败
         */
        public static final int SyncFailed = 2131820553;
        /**
         * T轴升级
         */
        public static final int T轴升级 = 2131820554;
        /**
         * Z轴升级
         */
        public static final int Z轴升级 = 2131820555;
        public static final int app_name = 2131820584;
        public static final int app_name_debug = 2131820585;
        public static final int app_name_firmware_debug = 2131820586;
        public static final int app_name_release = 2131820587;
        public static final int app_name_rewithinfo = 2131820588;
        /**
         * buildVersion
         */
        public static final int buildVersion = 2131820596;
        public static final int camera = 2131820604;
        public static final int error_device_not_support = 2131820628;
        /**
         * 网络或固件异常
         */
        public static final int error_network_or_firmware = 2131820630;
        public static final int host = 2131820635;
        /**
         * 日志
         */
        public static final int log = 2131820638;
        /**
         * 循环
         */
        public static final int loop = 2131820639;
        /**
         * 手动
         */
        public static final int manual = 2131820656;
        /**
         * md5校验失败
         */
        public static final int md5校验失败 = 2131820679;
        /**
         * 电机
         */
        public static final int motor = 2131820680;
        /**
         * 暂停
         */
        public static final int pause = 2131820748;
        //预览
        public static final int preview = 2131820749;
        /**
         * 单次
         */
        public static final int single = 2131820756;
        /**
         * 开始
         */
        public static final int start = 2131820757;
        /**
         * 停止
         */
        public static final int stop = 2131820759;
        public static final int time_lapse = 2131820760;
        public static final int title = 2131820761;
        public static final int track_shooting = 2131820762;
        /**
         * 升级中
         */
        public static final int upgrading = 2131820763;
        /**
         *上传完成，等待验证
         */
        public static final int 上传完成_等待验证 = 2131820764;
        /**
         * 下一步
         */
        public static final int 下一步 = 2131820765;
        /**
         * 下发命令失效，请重试
         */
        public static final int 下发命令失效 = 2131820766;
        /**
         * 下载升级固件
         */
        public static final int 下载升级固件 = 2131820767;
        /**
         * 停止中...
         */
        public static final int 停止中 = 2131820768;
        /**
         * 停止当前运动
         */
        public static final int 停止当前运动 = 2131820769;
        /**
         * 停留时间
         */
        public static final int 停留时间 = 2131820770;
        /**
         *公司名称
         */
        public static final int 公司名称 = 2131820771;
        /**
         * 关于
         */
        public static final int 关于 = 2131820772;
        public static final int 关键帧设置 = 2131820773;
        /**
         * 分
         */
        public static final int 分 = 2131820774;
        /**
         * 删除完成
         */
        public static final int 删除完成 = 2131820775;
        public static final int 剩余张数 = 2131820776;
        /**
         * 剩余时间
         */
        public static final int 剩余时间 = 2131820777;
        public static final int 加载中 = 2131820778;
        public static final int 升级失败及原因 = 2131820779;
        public static final int 升级成功 = 2131820780;
        public static final int 升级进度 = 2131820781;
        /**
         * 取消
         */
        public static final int 取消 = 2131820782;
        /**
         * 否
         */
        public static final int 否 = 2131820783;
        /**
         * 固件升级界面标题
         */
        public static final int 固件升级 = 2131820784;
        /**
         * 已经是最新版
         */
        public static final int 已经是最新版 = 2131820785;
        /**
         * 已进入新的模式界面
         */
        public static final int 已进入新的模式界面 = 2131820786;
        /**
         * 当前固件版本
         */
        public static final int 当前固件版本 = 2131820787;
        /**
         * 当前版本
         */
        public static final int 当前版本 = 2131820788;
        /**
         * 当前设备需要升级
         */
        public static final int 当前设备需要升级 = 2131820789;
        /**
         * 当前路径所设置时间不在系统支持的范围内
         */
        public static final int 当前路径所设置时间不在系统支持的范围内 = 2131820790;
        public static final int 当前轨道可支持的拍照间隔最小值为 = 2131820791;
        /**
         * 当前轨道运行轨迹为：
         */
        public static final int 当前轨道运行轨迹为 = 2131820792;
        /**
         * 必须设置ab两点才能运行
         */
        public static final int 必须设置ab两点才能运行 = 2131820793;
        /**
         * 总张数
         */
        public static final int 总张数 = 2131820794;
        /**
         * 总拍摄张数
         */
        public static final int 总拍摄张数 = 2131820795;
        /**
         * 总拍摄时长
         */
        public static final int 总拍摄时长 = 2131820796;
        /**
         * 总时长
         */
        public static final int 总时长 = 2131820797;
        /**
         * 总时长过短
         */
        public static final int 总时长过短 = 2131820798;
        /**
         * 成片帧率
         */
        public static final int 成片帧率 = 2131820799;
        /**
         * 成片时长
         */
        public static final int 成片时长 = 2131820800;
        /**
         * 成片时间不能小于1秒
         */
        public static final int 成片时间不能小于1秒 = 2131820801;
        /**
         * 成片时长必须大于0
         */
        public static final int 成片时间必须大于0 = 2131820802;
        /**
         * 我知道了
         */
        public static final int 我知道了 = 2131820803;
        /**
         * 拍摄张数
         */
        public static final int 拍摄张数 = 2131820804;
        public static final int 拍摄张数至少大于1 = 2131820805;
        /**
         * 拍摄张数过多，不能大于
         */
        public static final int 拍摄张数过多 = 2131820806;
        /**
         * 拍摄张数过少,拍摄张数至少大于1
         */
        public static final int 拍摄张数过少 = 2131820807;
        /**
         * 拍摄时间
         */
        public static final int 拍摄时间 = 2131820808;
        /**
         * 拍照间隔
         */
        public static final int 拍照间隔 = 2131820809;
        /**
         * 拍照间隔必须大于曝光时间
         */
        public static final int 拍照间隔必须大于曝光时间 = 2131820810;
        /**
         * 拍照间隔必须大于曝光时间1秒
         */
        public static final int 拍照间隔必须大于曝光时间1秒 = 2131820811;
        public static final int 拍照间隔最小值为2 = 2131820812;
        public static final int 损坏文件_请请重试 = 2131820813;
        /**
         * 提示
         */
        public static final int 提示 = 2131820814;
        /**
         * 数据加载中...
         */
        public static final int 数据加载中___ = 2131820815;
        /**
         * 数据同步中
         */
        public static final int 数据同步中 = 2131820816;
        /**
         * 无效的关键帧
         */
        public static final int 无效的关键帧 = 2131820817;
        /**
         * 是
         */
        public static final int 是 = 2131820818;
        /**
         * 暂停中...
         */
        public static final int 暂停中 = 2131820819;
        /**
         *暂无日志
         */
        public static final int 暂无日志 = 2131820820;
        /**
         * 曝光时间
         */
        public static final int 曝光时间 = 2131820821;
        /**
         * 曝光时间必须大于0
         */
        public static final int 曝光时间必须大于0 = 2131820822;
        /**
         * 曝光时间必须小于拍照间隔
         */
        public static final int 曝光时间必须小于拍照间隔 = 2131820823;
        /**
         * 最新固件版本
         */
        public static final int 最新固件版本 = 2131820824;
        /**
         * 最新版本
         */
        public static final int 最新版本 = 2131820825;
        public static final int 未知的异常 = 2131820826;
        /**
         * 校准中断
         */
        public static final int 校准中断 = 2131820827;
        /**
         * 检测到新的固件
         */
        public static final int 检测到新的固件版本 = 2131820828;
        /**
         * 正在下载固件信息
         */
        public static final int 正在下载固件信息 = 2131820829;
        /**
         *正在取消AB运动
         */
        public static final int 正在取消AB运动 = 2131820830;
        /**
         * 正在同步数据中，请稍后...
         */
        public static final int 正在同步数据中 = 2131820831;
        public static final int 正在校准中 = 2131820832;
        /**
         * 正在重连中，请稍后...
         */
        public static final int 正在重连中 = 2131820833;
        /**
         * 此操作将关闭延时拍摄
         */
        public static final int 此操作将关闭延时拍摄 = 2131820834;
        /**
         * 温馨提示
         */
        public static final int 温馨提示 = 2131820835;
        public static final int 点位 = 2131820836;
        /**
         * 版本号
         */
        public static final int 版本号 = 2131820837;
        public static final int 版本检查 = 2131820838;
        public static final int 版本检测 = 2131820839;
        /**
         * 版本检测中
         */
        public static final int 版本检测中 = 2131820840;
        /**
         * 用户说明
         */
        public static final int 用户说明 = 2131820841;
        public static final int 电量小于阈值升级提示 = 2131820842;
        public static final int 电量提示 = 2131820843;
        /**
         * 确认
         */
        public static final int 确认 = 2131820844;
        /**
         * 秒
         */
        public static final int 秒 = 2131820845;
        public static final int 第一次重连失败 = 2131820846;
        public static final int 第二次重连失败 = 2131820847;
        /**
         * 等待固件校验
         */
        public static final int 等待固件校验 = 2131820848;
        /**
         * 等待设备
         */
        public static final int 等待设备 = 2131820849;
        /**
         * 等待设备中...
         */
        public static final int 等待设备中 = 2131820850;
        public static final int 网址 = 2131820851;
        /**
         * 网络异常
         */
        public static final int 网络异常 = 2131820852;
        /**
         * 自动校准
         */
        public static final int 自动校准 = 2131820853;
        /**
         * 自动校准中
         */
        public static final int 自动校准中 = 2131820854;
        /**
         * 至少两点才能启动
         */
        public static final int 至少两个点才能启动 = 2131820855;
        public static final int 蓝牙已连接 = 2131820856;
        public static final int 蓝牙未连接 = 2131820857;
        public static final int 蓝牙连接未成功 = 2131820858;
        /**
         * 警告
         */
        public static final int 警告 = 2131820859;
        /**
         * 请先校准
         */
        public static final int 请先校准 = 2131820860;
        /**
         * 请将时间调整至
         */
        public static final int 请将时间调整至 = 2131820861;
        /**
         * 请确认当前打点动作是否完成
         */
        public static final int 请确认当前打点动作是否完成 = 2131820862;
        /**
         * 请确认当前是否校准
         */
        public static final int 请确认当前是否校准 = 2131820863;
        /**
         * 请调整路径或者间隔时间
         */
        public static final int 请调整路径 = 2131820864;
        /**
         * 轴
         */
        public static final int 轴 = 2131820865;
        /**
         * 运行时间
         */
        public static final int 运行时间 = 2131820866;
        /**
         * 运行时间不能为0
         */
        public static final int 运行时间不能为0 = 2131820867;
        /**
         * 连接
         */
        public static final int 连接 = 2131820868;
        /**
         *连接成功后可以到下一页
         */
        public static final int 连接后到下一页提示 = 2131820869;
        /**
         * 连接设备
         */
        public static final int 连接设备 = 2131820870;
        /**
         *连接超时
         */
        public static final int 连接超时 = 2131820871;
        /**
         * 重新连接
         */
        public static final int 重新连接 = 2131820872;
        public static final int 间隔时间必须大于0 = 2131820873;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomBatteryProgressBar = 2131886370;
        public static final int CustomDialog = 2131886371;
        public static final int CustomDialog2 = 2131886372;
        public static final int CustomDialog3 = 2131886373;
        public static final int CustomTitleStyle = 2131886374;
        public static final int HorizontalMoveBtnStyle = 2131886375;
        public static final int KeyframeDottingStyle = 2131886376;
        public static final int LastKeyframeDottingStyle = 2131886377;
        public static final int LastOpItemStyle = 2131886378;
        public static final int MyEditText = 2131886399;
        public static final int OpItemStyle = 2131886400;
        public static final int PopupMenuBgStyle = 2131886415;
        public static final int Theme_SlideRail = 2131886720;
        public static final int TimePickerDialog = 2131886835;
        public static final int dialog_tran = 2131887220;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] DPad;
        public static final int DPad_heightPriority = 0;
        public static final int CountdownView_supportRemainNum = 0;
        public static final int[] CountdownView = new int[]{
                2130904111
        };

        public static final int[] HorizontalMoveButton;
        /**
         * 滑动条左侧图标
         */
        public static final int HorizontalMoveButton_leftImg = 0;
        /**
         * 滑动条右侧侧图标
         */
        public static final int HorizontalMoveButton_rightImg = 1;

        public static final int[] IconView;
        public static final int IconView_src_a = 0;
        public static final int IconView_src_b = 1;
        public static final int IconView_text_a = 2;
        public static final int IconView_text_b = 3;

        public static final int[] MultipleIndicatorProgressBar;
        public static final int MultipleIndicatorProgressBar_back_line_color = 0;
        public static final int MultipleIndicatorProgressBar_back_line_height = 1;
        public static final int MultipleIndicatorProgressBar_fore_line_color = 2;
        public static final int MultipleIndicatorProgressBar_fore_line_height = 3;
        public static final int MultipleIndicatorProgressBar_indicator_color = 4;
        public static final int MultipleIndicatorProgressBar_indicator_height = 5;

        public static final int[] RockerTouchView;
        /**
         * 箭头颜色
         */
        public static final int RockerTouchView_directionColor = 0;
        public static final int RockerTouchView_innerCircleColor = 1;
        /**
         * 是否显示方向
         */
        public static final int RockerTouchView_isDisplayDirection = 2;
        /**
         * 摇杆控件最小识别距离比例
         */
        public static final int RockerTouchView_minIgnoreDistanceRation = 3;
        public static final int RockerTouchView_outerCircleColor = 4;
        /**
         * 摇杆控件inner和outer的比例
         */
        public static final int RockerTouchView_proportion = 5;
        /**
         * 松手回中模式
         */
        public static final int RockerTouchView_returnMode = 6;

        public static final int[] SlideProgressBar;
        /**
         * 按钮A文字
         */
        public static final int SlideProgressBar_lableAName = 0;
        /**
         * 按钮A背景颜色
         */
        public static final int SlideProgressBar_lableAbgColor = 1;
        /**
         * 按钮B文字
         */
        public static final int SlideProgressBar_lableBName = 2;
        /**
         * 按钮B背景颜色
         */
        public static final int SlideProgressBar_lableBbgColor = 3;

        static {
            DPad = new int[]{
                    2130903590
            };
            HorizontalMoveButton = new int[]{
                    2130903762,
                    2130904001
            };
            IconView = new int[]{
                    2130904070,
                    2130904071,
                    2130904210,
                    2130904211
            };
            MultipleIndicatorProgressBar = new int[]{
                    2130903111,
                    2130903112,
                    2130903567,
                    2130903568,
                    2130903635,
                    2130903636
            };
            /**
             * 摇杆控件
             */
            RockerTouchView = new int[]{
                    2130903424,
                    2130903638,
                    2130903640,
                    2130903857,
                    2130903933,
                    2130903977,
                    2130903999
            };
            SlideProgressBar = new int[]{
                    2130903682,
                    2130903683,
                    2130903684,
                    2130903685
            };
        }

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;
        public static final int file_paths = 2132017154;

        private xml() {
        }
    }
}
