package com.qx.gamepadspace;

/**
 * Holds the integer IDs of the app's mipmap resources, one public constant per resource name. Code
 * refers to an image by field, for example R.mipmap.back, and passes the int to the Android
 * Resources API. The class carries no state or logic.
 */
public final class R$mipmap {
  /**
   * The private constructor keeps the class from being instantiated, since it is only a holder for
   * static constants.
   */
  private R$mipmap() {}

  /**
   * The IDs run upward by exactly one per field, in the same order as the names sort. '_' sorts
   * before letters, so s03_y_pre comes just before s03bg. This first entry is 2131558400 and the
   * last, zd_view_right2, is 2131558757. That gives 357 steps and 358 constants with no gaps. Code
   * should use these fields by name and never copy the raw numbers, because a number only
   * identifies an image while it agrees with the resource table packaged with this build.
   */
  public static final int back = 2131558400;

  public static final int bj_set_l2 = 2131558401;

  public static final int bj_set_r2 = 2131558402;

  public static final int dialog_close = 2131558403;

  public static final int fangxaing_bg = 2131558404;

  public static final int handle_bg = 2131558405;

  public static final int handle_joy_bg = 2131558406;

  public static final int handle_joy_bg_pre = 2131558407;

  public static final int handle_key_a = 2131558408;

  public static final int handle_key_a_pre = 2131558409;

  public static final int handle_key_add = 2131558410;

  public static final int handle_key_add_pre = 2131558411;

  public static final int handle_key_b = 2131558412;

  public static final int handle_key_b_pre = 2131558413;

  public static final int handle_key_down = 2131558414;

  public static final int handle_key_down_pre = 2131558415;

  public static final int handle_key_home = 2131558416;

  public static final int handle_key_home_pre = 2131558417;

  public static final int handle_key_jian = 2131558418;

  public static final int handle_key_jian_pre = 2131558419;

  public static final int handle_key_l1 = 2131558420;

  public static final int handle_key_l2 = 2131558421;

  public static final int handle_key_left = 2131558422;

  public static final int handle_key_left_pre = 2131558423;

  public static final int handle_key_ok = 2131558424;

  public static final int handle_key_ok_pre = 2131558425;

  public static final int handle_key_r1 = 2131558426;

  public static final int handle_key_r2 = 2131558427;

  public static final int handle_key_right = 2131558428;

  public static final int handle_key_right_pre = 2131558429;

  public static final int handle_key_up = 2131558430;

  public static final int handle_key_up_pre = 2131558431;

  public static final int handle_key_x = 2131558432;

  public static final int handle_key_x_pre = 2131558433;

  public static final int handle_key_y = 2131558434;

  public static final int handle_key_y_pre = 2131558435;

  public static final int hong_add = 2131558436;

  public static final int hong_key_add = 2131558437;

  public static final int hong_step_del = 2131558438;

  public static final int hong_step_key_add = 2131558439;

  public static final int hong_step_key_clean = 2131558440;

  public static final int hong_step_key_clean_w = 2131558441;

  public static final int hong_time_add = 2131558442;

  public static final int hong_time_jian = 2131558443;

  public static final int hong_type_bg = 2131558444;

  public static final int hong_type_cycle = 2131558445;

  public static final int hong_type_cycle_bl = 2131558446;

  public static final int hong_type_one = 2131558447;

  public static final int hong_type_one_bl = 2131558448;

  /**
   * Like every field here, icon and icon_round are plain ints with no link to each other in this
   * class. Any pairing between two names, such as a name and its _pre variant, exists only in the
   * code that chooses between them.
   */
  public static final int icon = 2131558449;

  public static final int icon_round = 2131558450;

  public static final int img_sb_add = 2131558451;

  public static final int img_sb_jian = 2131558452;

  public static final int joy_fold_nosel = 2131558453;

  public static final int joy_fold_sel = 2131558454;

  public static final int joy_menu_switch_off = 2131558455;

  public static final int joy_menu_switch_on = 2131558456;

  public static final int joy_pop_item_one = 2131558457;

  public static final int joy_pop_item_one_w = 2131558458;

  public static final int joy_pop_item_two = 2131558459;

  public static final int joy_pop_item_two_w = 2131558460;

  public static final int joy_sel_arrow = 2131558461;

  public static final int joy_sel_arrow_up = 2131558462;

  public static final int joy_sel_img = 2131558463;

  public static final int joy_tab_sel = 2131558464;

  public static final int key_map_sw_joy = 2131558465;

  public static final int key_map_sw_joy2 = 2131558466;

  public static final int key_setting_item_more = 2131558467;

  public static final int keymapping_arrow = 2131558468;

  public static final int keymapping_arrow_bl = 2131558469;

  public static final int keymapping_arrow_w = 2131558470;

  public static final int line_h = 2131558471;

  public static final int line_v = 2131558472;

  public static final int lj_d = 2131558473;

  public static final int lj_l = 2131558474;

  public static final int lj_l_d = 2131558475;

  public static final int lj_l_u = 2131558476;

  public static final int lj_r = 2131558477;

  public static final int lj_r_d = 2131558478;

  public static final int lj_r_u = 2131558479;

  public static final int lj_u = 2131558480;

  public static final int main_clean_key = 2131558481;

  public static final int main_head_icon = 2131558482;

  public static final int main_item_click = 2131558483;

  public static final int main_key_setting_apply = 2131558484;

  public static final int main_key_setting_del = 2131558485;

  public static final int main_key_setting_save = 2131558486;

  public static final int main_key_setting_share = 2131558487;

  public static final int main_setting = 2131558488;

  public static final int main_title_bg = 2131558489;

  public static final int mappimg_tips_img = 2131558490;

  public static final int mapping_a = 2131558491;

  public static final int mapping_a_b = 2131558492;

  public static final int mapping_a_bl = 2131558493;

  public static final int mapping_b = 2131558494;

  public static final int mapping_b_b = 2131558495;

  public static final int mapping_b_bl = 2131558496;

  public static final int mapping_del = 2131558497;

  public static final int mapping_del_b = 2131558498;

  public static final int mapping_down = 2131558499;

  public static final int mapping_down_b = 2131558500;

  public static final int mapping_down_bl = 2131558501;

  public static final int mapping_item_hong_tag = 2131558502;

  public static final int mapping_item_hong_tag_en = 2131558503;

  public static final int mapping_item_hong_tag_en_gray = 2131558504;

  public static final int mapping_item_hong_tag_gray = 2131558505;

  public static final int mapping_item_tubo_tag = 2131558506;

  public static final int mapping_item_tubo_tag_gray = 2131558507;

  public static final int mapping_l1_ba = 2131558508;

  public static final int mapping_l1_bl = 2131558509;

  public static final int mapping_l1_wh = 2131558510;

  public static final int mapping_l2_ba = 2131558511;

  public static final int mapping_l2_bl = 2131558512;

  public static final int mapping_l2_wh = 2131558513;

  public static final int mapping_l3_ba = 2131558514;

  public static final int mapping_l3_bl = 2131558515;

  public static final int mapping_l3_wh = 2131558516;

  public static final int mapping_left = 2131558517;

  public static final int mapping_left_b = 2131558518;

  public static final int mapping_left_bl = 2131558519;

  public static final int mapping_m1_ba = 2131558520;

  public static final int mapping_m1_bl = 2131558521;

  public static final int mapping_m1_wh = 2131558522;

  public static final int mapping_m2_ba = 2131558523;

  public static final int mapping_m2_bl = 2131558524;

  public static final int mapping_m2_wh = 2131558525;

  public static final int mapping_m3_ba = 2131558526;

  public static final int mapping_m3_bl = 2131558527;

  public static final int mapping_m3_wh = 2131558528;

  public static final int mapping_m4_ba = 2131558529;

  public static final int mapping_m4_bl = 2131558530;

  public static final int mapping_m4_wh = 2131558531;

  public static final int mapping_o_ba = 2131558532;

  public static final int mapping_o_wh = 2131558533;

  public static final int mapping_r1_ba = 2131558534;

  public static final int mapping_r1_bl = 2131558535;

  public static final int mapping_r1_wh = 2131558536;

  public static final int mapping_r2_ba = 2131558537;

  public static final int mapping_r2_bl = 2131558538;

  public static final int mapping_r2_wh = 2131558539;

  public static final int mapping_r3_ba = 2131558540;

  public static final int mapping_r3_bl = 2131558541;

  public static final int mapping_r3_wh = 2131558542;

  public static final int mapping_right = 2131558543;

  public static final int mapping_right_b = 2131558544;

  public static final int mapping_right_bl = 2131558545;

  public static final int mapping_sel_ba = 2131558546;

  public static final int mapping_sel_wh = 2131558547;

  public static final int mapping_start_ba = 2131558548;

  public static final int mapping_start_wh = 2131558549;

  public static final int mapping_tubo_sel = 2131558550;

  public static final int mapping_up = 2131558551;

  public static final int mapping_up_b = 2131558552;

  public static final int mapping_up_bl = 2131558553;

  public static final int mapping_x = 2131558554;

  public static final int mapping_x_b = 2131558555;

  public static final int mapping_x_bl = 2131558556;

  public static final int mapping_y = 2131558557;

  public static final int mapping_y_b = 2131558558;

  public static final int mapping_y_bl = 2131558559;

  public static final int menu_about = 2131558560;

  public static final int menu_device_info = 2131558561;

  public static final int menu_firmware_upgrade = 2131558562;

  public static final int menu_reset_dev = 2131558563;

  public static final int menu_sleep = 2131558564;

  public static final int next = 2131558565;

  public static final int page_bg = 2131558566;

  public static final int pop_tig = 2131558567;

  public static final int pop_tips_bg = 2131558568;

  public static final int pop_tips_bg_up = 2131558569;

  public static final int preset_detail = 2131558570;

  public static final int reset = 2131558571;

  public static final int rj_d = 2131558572;

  public static final int rj_l = 2131558573;

  public static final int rj_l_d = 2131558574;

  public static final int rj_l_u = 2131558575;

  public static final int rj_r = 2131558576;

  public static final int rj_r_d = 2131558577;

  public static final int rj_r_u = 2131558578;

  public static final int rj_u = 2131558579;

  /**
   * The s03_, s818_, s820_, s821_ and z8s_ groups sort among the other names like any other entry.
   * Their IDs say nothing about their group; an ID only marks the name's place in the sorted
   * order.
   */
  public static final int s03_a = 2131558580;

  public static final int s03_a_pre = 2131558581;

  public static final int s03_add = 2131558582;

  public static final int s03_add_pre = 2131558583;

  public static final int s03_arrow_bg = 2131558584;

  public static final int s03_b = 2131558585;

  public static final int s03_b_pre = 2131558586;

  public static final int s03_bg = 2131558587;

  public static final int s03_bj_set_l2 = 2131558588;

  public static final int s03_bj_set_r2 = 2131558589;

  public static final int s03_clean = 2131558590;

  public static final int s03_clean_pre = 2131558591;

  public static final int s03_h = 2131558592;

  public static final int s03_h_pre = 2131558593;

  public static final int s03_home = 2131558594;

  public static final int s03_home_pre = 2131558595;

  public static final int s03_jian = 2131558596;

  public static final int s03_jian_pre = 2131558597;

  public static final int s03_joy = 2131558598;

  public static final int s03_joy_pre = 2131558599;

  public static final int s03_l1_pre = 2131558600;

  public static final int s03_l2_pre = 2131558601;

  public static final int s03_light = 2131558602;

  public static final int s03_light_pre = 2131558603;

  public static final int s03_mot = 2131558604;

  public static final int s03_mot_pre = 2131558605;

  public static final int s03_r1 = 2131558606;

  public static final int s03_r1_pre = 2131558607;

  public static final int s03_r2 = 2131558608;

  public static final int s03_r2_pre = 2131558609;

  public static final int s03_t = 2131558610;

  public static final int s03_t_pre = 2131558611;

  public static final int s03_x = 2131558612;

  public static final int s03_x_pre = 2131558613;

  public static final int s03_y = 2131558614;

  public static final int s03_y_pre = 2131558615;

  public static final int s03bg = 2131558616;

  public static final int s818_a = 2131558617;

  public static final int s818_a_pre = 2131558618;

  public static final int s818_b = 2131558619;

  public static final int s818_b_pre = 2131558620;

  public static final int s818_bg = 2131558621;

  public static final int s818_bj_l2 = 2131558622;

  public static final int s818_bj_r2 = 2131558623;

  public static final int s818_clear = 2131558624;

  public static final int s818_clear_pre = 2131558625;

  public static final int s818_home = 2131558626;

  public static final int s818_home_pre = 2131558627;

  public static final int s818_joy = 2131558628;

  public static final int s818_joy_pre = 2131558629;

  public static final int s818_l1_pre = 2131558630;

  public static final int s818_l2_pre = 2131558631;

  public static final int s818_r1_pre = 2131558632;

  public static final int s818_r2_pre = 2131558633;

  public static final int s818_sel = 2131558634;

  public static final int s818_sel_pre = 2131558635;

  public static final int s818_start = 2131558636;

  public static final int s818_start_pre = 2131558637;

  public static final int s818_tub = 2131558638;

  public static final int s818_tub_pre = 2131558639;

  public static final int s818_x = 2131558640;

  public static final int s818_x_pre = 2131558641;

  public static final int s818_y = 2131558642;

  public static final int s818_y_pre = 2131558643;

  public static final int s820_a = 2131558644;

  public static final int s820_a_pre = 2131558645;

  public static final int s820_arrow_bg = 2131558646;

  public static final int s820_arrow_left_pre = 2131558647;

  public static final int s820_arrow_up_pre = 2131558648;

  public static final int s820_b = 2131558649;

  public static final int s820_b_pre = 2131558650;

  public static final int s820_bl_a = 2131558651;

  public static final int s820_bl_b = 2131558652;

  public static final int s820_bl_x = 2131558653;

  public static final int s820_bl_y = 2131558654;

  public static final int s820_handle_bg = 2131558655;

  public static final int s820_home_pre = 2131558656;

  public static final int s820_joy = 2131558657;

  public static final int s820_joy_pre = 2131558658;

  public static final int s820_l1_pre = 2131558659;

  public static final int s820_l2_pre = 2131558660;

  public static final int s820_left = 2131558661;

  public static final int s820_left_pre = 2131558662;

  public static final int s820_mapping_a_b = 2131558663;

  public static final int s820_mapping_a_w = 2131558664;

  public static final int s820_mapping_b_b = 2131558665;

  public static final int s820_mapping_b_w = 2131558666;

  public static final int s820_mapping_x_b = 2131558667;

  public static final int s820_mapping_x_w = 2131558668;

  public static final int s820_mapping_y_b = 2131558669;

  public static final int s820_mapping_y_w = 2131558670;

  public static final int s820_r1_pre = 2131558671;

  public static final int s820_r2_pre = 2131558672;

  public static final int s820_right = 2131558673;

  public static final int s820_right_pre = 2131558674;

  public static final int s820_x = 2131558675;

  public static final int s820_x_pre = 2131558676;

  public static final int s820_y = 2131558677;

  public static final int s820_y_pre = 2131558678;

  public static final int s821_a = 2131558679;

  public static final int s821_a_pre = 2131558680;

  public static final int s821_b = 2131558681;

  public static final int s821_b_pre = 2131558682;

  public static final int s821_ba_a = 2131558683;

  public static final int s821_ba_b = 2131558684;

  public static final int s821_ba_x = 2131558685;

  public static final int s821_ba_y = 2131558686;

  public static final int s821_bg = 2131558687;

  public static final int s821_bj_set_l2 = 2131558688;

  public static final int s821_bj_set_r2 = 2131558689;

  public static final int s821_clear = 2131558690;

  public static final int s821_clear_pre = 2131558691;

  public static final int s821_home = 2131558692;

  public static final int s821_home_pre = 2131558693;

  public static final int s821_joy = 2131558694;

  public static final int s821_joy_pre = 2131558695;

  public static final int s821_l1_pre = 2131558696;

  public static final int s821_l2_pre = 2131558697;

  public static final int s821_r1_pre = 2131558698;

  public static final int s821_r2_pre = 2131558699;

  public static final int s821_sel = 2131558700;

  public static final int s821_sel_pre = 2131558701;

  public static final int s821_start = 2131558702;

  public static final int s821_start_pre = 2131558703;

  public static final int s821_tub = 2131558704;

  public static final int s821_tub_pre = 2131558705;

  public static final int s821_w_a = 2131558706;

  public static final int s821_w_b = 2131558707;

  public static final int s821_w_x = 2131558708;

  public static final int s821_w_y = 2131558709;

  public static final int s821_x = 2131558710;

  public static final int s821_x_pre = 2131558711;

  public static final int s821_y = 2131558712;

  public static final int s821_y_pre = 2131558713;

  public static final int sb_thumb = 2131558714;

  public static final int setting_back = 2131558715;

  public static final int sleep_time_sel = 2131558716;

  public static final int start_bg = 2131558717;

  public static final int start_logo = 2131558718;

  public static final int upgrade_success = 2131558719;

  public static final int z8s_a = 2131558720;

  public static final int z8s_a_pre = 2131558721;

  public static final int z8s_arr_bg = 2131558722;

  public static final int z8s_b = 2131558723;

  public static final int z8s_b_pre = 2131558724;

  public static final int z8s_bg = 2131558725;

  public static final int z8s_home_pre = 2131558726;

  public static final int z8s_joy = 2131558727;

  public static final int z8s_joy_pre = 2131558728;

  public static final int z8s_l1_pre = 2131558729;

  public static final int z8s_l2_pre = 2131558730;

  public static final int z8s_mapping_ba_a = 2131558731;

  public static final int z8s_mapping_ba_b = 2131558732;

  public static final int z8s_mapping_ba_x = 2131558733;

  public static final int z8s_mapping_ba_y = 2131558734;

  public static final int z8s_mapping_bl_a = 2131558735;

  public static final int z8s_mapping_bl_b = 2131558736;

  public static final int z8s_mapping_bl_x = 2131558737;

  public static final int z8s_mapping_bl_y = 2131558738;

  public static final int z8s_mapping_w_a = 2131558739;

  public static final int z8s_mapping_w_b = 2131558740;

  public static final int z8s_mapping_w_x = 2131558741;

  public static final int z8s_mapping_w_y = 2131558742;

  public static final int z8s_r1_pre = 2131558743;

  public static final int z8s_r2_pre = 2131558744;

  public static final int z8s_sel = 2131558745;

  public static final int z8s_sel_pre = 2131558746;

  public static final int z8s_start = 2131558747;

  public static final int z8s_start_pre = 2131558748;

  public static final int z8s_x = 2131558749;

  public static final int z8s_x_pre = 2131558750;

  public static final int z8s_y = 2131558751;

  public static final int z8s_y_pre = 2131558752;

  public static final int zd_view_blue = 2131558753;

  public static final int zd_view_left1 = 2131558754;

  public static final int zd_view_left2 = 2131558755;

  public static final int zd_view_right1 = 2131558756;

  /**
   * This is the highest ID in the class. A name that sorts after zd_view_right2 would follow it at
   * 2131558758, and a name that sorts earlier would sit among the existing values, not at the end.
   */
  public static final int zd_view_right2 = 2131558757;
}
