package com.renlavo.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int colorAccent = 2131034167;

    public static int colorPrimary = 2131034168;

    public static int colorPrimaryDark = 2131034169;

    public static int darkGrey = 2131034198;

    public static int darkWhite = 2131034199;

    public static int divider = 2131034242;

    public static int green = 2131034247;

    public static int grey = 2131034248;

    public static int greyBlue = 2131034249;

    public static int greyLightBlue = 2131034250;

    public static int greySearchBar = 2131034251;

    public static int greyish10 = 2131034252;

    public static int ic_launcher_background = 2131034255;

    public static int lightGrey = 2131034256;

    public static int marineBlue = 2131034575;

    public static int marineBlue10 = 2131034576;

    public static int midnight = 2131034681;

    public static int paleGrey = 2131034736;

    public static int tran = 2131034763;

    public static int white = 2131034764;
  }

  public static final class dimen {
    private dimen() {}

    public static int call_action_button_height = 2131099734;

    public static int call_action_button_width = 2131099735;

    public static int call_button_margin = 2131099736;

    public static int call_button_radius = 2131099737;

    public static int call_button_size = 2131099738;

    public static int call_duration_margin = 2131099739;

    public static int call_pad_padding = 2131099740;

    public static int conference_text_font_size = 2131099768;

    public static int conference_title_font_size = 2131099769;

    public static int conference_title_margin = 2131099770;
  }

  public static final class drawable {
    private drawable() {}

    public static int addcall = 2131165269;

    public static int addcall_disabled = 2131165270;

    public static int ic_action_call = 2131165331;

    public static int ic_action_call_end = 2131165332;

    public static int ic_add = 2131165333;

    public static int ic_call_merge = 2131165340;

    public static int ic_call_split = 2131165341;

    public static int ic_dialpad = 2131165344;

    public static int ic_medicine_local_push = 2131165349;

    public static int ic_mute_fill = 2131165354;

    public static int ic_mute_outline = 2131165355;

    public static int ic_phone_in = 2131165356;

    public static int ic_stat_call = 2131165358;

    public static int ic_swap_calls = 2131165359;

    public static int ic_volume_fill = 2131165360;

    public static int ic_volume_off = 2131165361;

    public static int ic_volume_off_selected = 2131165362;

    public static int ic_volume_outline = 2131165363;

    public static int ic_volume_up = 2131165364;

    public static int ic_volume_up_selected = 2131165365;

    public static int keypad = 2131165366;

    public static int keypad_disabled = 2131165367;

    public static int merge = 2131165386;

    public static int merge_disabled = 2131165387;

    public static int muted = 2131165407;

    public static int muted_disabled = 2131165408;

    public static int muted_off = 2131165409;

    public static int node_modules_reactnavigation_stack_src_views_assets_backicon = 2131165411;

    public static int node_modules_reactnavigation_stack_src_views_assets_backiconmask = 2131165412;

    public static int rn_edit_text_material = 2131165430;

    public static int selector_add_call = 2131165431;

    public static int selector_merge_call = 2131165432;

    public static int selector_split_call = 2131165433;

    public static int selector_swap_call = 2131165434;

    public static int selector_volume_off = 2131165435;

    public static int selector_volume_up = 2131165436;

    public static int shape_rect_tran = 2131165437;

    public static int shape_round_green = 2131165438;

    public static int shape_round_red = 2131165439;

    public static int speaker_disabled = 2131165440;

    public static int speaker_off = 2131165441;

    public static int speaker_on = 2131165442;

    public static int split_call = 2131165443;

    public static int split_call_disable = 2131165444;

    public static int src_assets_images_antdesign_playcircleoutlined = 2131165445;

    public static int src_assets_images_base_my_acc = 2131165446;

    public static int src_assets_images_base_my_setting = 2131165447;

    public static int src_assets_images_base_setting_lang = 2131165448;

    public static int src_assets_images_baseaccount = 2131165449;

    public static int src_assets_images_baseaddbooking = 2131165450;

    public static int src_assets_images_baseaddedmedicinereminder = 2131165451;

    public static int src_assets_images_baseaddmedicinereminder = 2131165452;

    public static int src_assets_images_basebill = 2131165453;

    public static int src_assets_images_basebookingrecord = 2131165454;

    public static int src_assets_images_basecleaning = 2131165455;

    public static int src_assets_images_baseclinicvisit = 2131165456;

    public static int src_assets_images_basecompletedmedicinereminder = 2131165457;

    public static int src_assets_images_baseehsservice = 2131165458;

    public static int src_assets_images_baseeldercare = 2131165459;

    public static int src_assets_images_basehospital = 2131165460;

    public static int src_assets_images_basemedicinereminder = 2131165461;

    public static int src_assets_images_basemyacc = 2131165462;

    public static int src_assets_images_basemyaccimg = 2131165463;

    public static int src_assets_images_basemysetting = 2131165464;

    public static int src_assets_images_basemysettingimg = 2131165465;

    public static int src_assets_images_baserecoveryassit = 2131165466;

    public static int src_assets_images_basesetting = 2131165467;

    public static int src_assets_images_basesettinglang = 2131165468;

    public static int src_assets_images_basetab = 2131165469;

    public static int src_assets_images_baseuserlocationimg = 2131165470;

    public static int src_assets_images_btn_home = 2131165471;

    public static int src_assets_images_btnclose = 2131165472;

    public static int src_assets_images_btnclosew = 2131165473;

    public static int src_assets_images_btndone = 2131165474;

    public static int src_assets_images_btndotinbox = 2131165475;

    public static int src_assets_images_btndownload = 2131165476;

    public static int src_assets_images_btndrag = 2131165477;

    public static int src_assets_images_btnedit = 2131165478;

    public static int src_assets_images_btnendcall = 2131165479;

    public static int src_assets_images_btnerror = 2131165480;

    public static int src_assets_images_btnhome = 2131165481;

    public static int src_assets_images_btnmain = 2131165482;

    public static int src_assets_images_btnmenu = 2131165483;

    public static int src_assets_images_btnnodotinbox = 2131165484;

    public static int src_assets_images_btnoptionoff = 2131165485;

    public static int src_assets_images_btnoptionon = 2131165486;

    public static int src_assets_images_btnsos = 2131165487;

    public static int src_assets_images_bxbxaddtoqueue = 2131165488;

    public static int src_assets_images_bxbxchevronright = 2131165489;

    public static int src_assets_images_camera = 2131165490;

    public static int src_assets_images_carbon_inprogress = 2131165491;

    public static int src_assets_images_checkeddisable = 2131165492;

    public static int src_assets_images_checkeddisable2 = 2131165493;

    public static int src_assets_images_chevrondownw = 2131165494;

    public static int src_assets_images_chevronleft = 2131165495;

    public static int src_assets_images_ecl_logo01 = 2131165496;

    public static int src_assets_images_ecl_logo02 = 2131165497;

    public static int src_assets_images_ecl_logo03 = 2131165498;

    public static int src_assets_images_ecl_logo04 = 2131165499;

    public static int src_assets_images_ellipse43stroke = 2131165500;

    public static int src_assets_images_ellipse65 = 2131165501;

    public static int src_assets_images_ellipse65stroke = 2131165502;

    public static int src_assets_images_icaddtoqueue = 2131165503;

    public static int src_assets_images_icannouncement = 2131165504;

    public static int src_assets_images_icapplied = 2131165505;

    public static int src_assets_images_icbooked = 2131165506;

    public static int src_assets_images_icbooksent = 2131165507;

    public static int src_assets_images_iccamera = 2131165508;

    public static int src_assets_images_icchecked = 2131165509;

    public static int src_assets_images_icchecklist = 2131165510;

    public static int src_assets_images_iccross = 2131165511;

    public static int src_assets_images_iccrossw = 2131165512;

    public static int src_assets_images_icdelete = 2131165513;

    public static int src_assets_images_icdownload = 2131165514;

    public static int src_assets_images_icerror = 2131165515;

    public static int src_assets_images_icexport = 2131165516;

    public static int src_assets_images_icfail = 2131165517;

    public static int src_assets_images_ichospital = 2131165518;

    public static int src_assets_images_iclatestnews = 2131165519;

    public static int src_assets_images_icmedicine = 2131165520;

    public static int src_assets_images_icpause = 2131165521;

    public static int src_assets_images_icphone = 2131165522;

    public static int src_assets_images_icpillimg = 2131165523;

    public static int src_assets_images_icprofiledummy = 2131165524;

    public static int src_assets_images_icpush = 2131165525;

    public static int src_assets_images_icradiobuttonnormal = 2131165526;

    public static int src_assets_images_icradiobuttonselected = 2131165527;

    public static int src_assets_images_icreminderevening = 2131165528;

    public static int src_assets_images_icremindermorning = 2131165529;

    public static int src_assets_images_icremindernight = 2131165530;

    public static int src_assets_images_icremindernoon = 2131165531;

    public static int src_assets_images_icribbonclinic = 2131165532;

    public static int src_assets_images_icribboni = 2131165533;

    public static int src_assets_images_icribbonmed = 2131165534;

    public static int src_assets_images_icsettings = 2131165535;

    public static int src_assets_images_icsharpaccountcirclebig = 2131165536;

    public static int src_assets_images_icstickerimg = 2131165537;

    public static int src_assets_images_icsuccess = 2131165538;

    public static int src_assets_images_ictick = 2131165539;

    public static int src_assets_images_ictickblue = 2131165540;

    public static int src_assets_images_ictickw = 2131165541;

    public static int src_assets_images_ictimeafternoon = 2131165542;

    public static int src_assets_images_ictimelunchtime = 2131165543;

    public static int src_assets_images_ictimemorning = 2131165544;

    public static int src_assets_images_ictimenight = 2131165545;

    public static int src_assets_images_icunchecked = 2131165546;

    public static int src_assets_images_icunchecked2 = 2131165547;

    public static int src_assets_images_image0 = 2131165548;

    public static int src_assets_images_imagepreviewborder = 2131165549;

    public static int src_assets_images_imgbilling = 2131165550;

    public static int src_assets_images_keyboardnavdown = 2131165551;

    public static int src_assets_images_keyboardnavup = 2131165552;

    public static int src_assets_images_logocompany = 2131165553;

    public static int src_assets_images_logonamenav = 2131165554;

    public static int src_assets_images_logosmall = 2131165555;

    public static int src_assets_images_logosplash = 2131165556;

    public static int src_assets_images_mdichevrondown = 2131165557;

    public static int src_assets_images_menu_mask = 2131165558;

    public static int src_assets_images_menuitemframe = 2131165559;

    public static int src_assets_images_menumask = 2131165560;

    public static int src_assets_images_registerstep1disabled = 2131165561;

    public static int src_assets_images_registerstep1enabled = 2131165562;

    public static int src_assets_images_registerstep2disabled = 2131165563;

    public static int src_assets_images_registerstep2enabled = 2131165564;

    public static int src_assets_images_registerstep3disabled = 2131165565;

    public static int src_assets_images_registerstep3enabled = 2131165566;

    public static int src_assets_images_selecteddisabled = 2131165567;

    public static int src_assets_images_speaker_off = 2131165568;

    public static int src_assets_images_speaker_on = 2131165569;

    public static int src_assets_images_stepseparator = 2131165570;

    public static int src_assets_images_uncheckeddisable = 2131165571;

    public static int src_assets_images_unselecteddisabled = 2131165572;

    public static int src_assets_images_visa_master = 2131165573;

    public static int swap = 2131165574;

    public static int swap_disabled = 2131165575;
  }

  public static final class id {
    private id() {}

    public static int addCallButton = 2131230802;

    public static int addCallText = 2131230803;

    public static int answerCallButton = 2131230814;

    public static int call1NameTextView = 2131230850;

    public static int call1TimeTextView = 2131230851;

    public static int call2NameTextView = 2131230852;

    public static int call2TimeTextView = 2131230853;

    public static int callControlLayout = 2131230854;

    public static int callSubControlMainLayout = 2131230856;

    public static int callSubControlPadLayout = 2131230857;

    public static int changeDefaultPhoneAppButton = 2131230871;

    public static int confCallTextView = 2131230898;

    public static int default_account_checkbox_layout = 2131230923;

    public static int default_account_checkbox_text = 2131230924;

    public static int default_account_checkbox_view = 2131230925;

    public static int endCallButton = 2131230968;

    public static int endServiceButton = 2131230969;

    public static int fusedLocationClientButton = 2131230998;

    public static int fusedLocationTv = 2131230999;

    public static int hint = 2131231014;

    public static int icon = 2131231021;

    public static int isDefaultPhoneAppStatusTextView = 2131231035;

    public static int keyboardButton = 2131231040;

    public static int label = 2131231041;

    public static int locationSourceTextView = 2131231056;

    public static int mainNameTextView = 2131231061;

    public static int mainTimeTextView = 2131231062;

    public static int makeACallButton = 2131231063;

    public static int managerTv = 2131231064;

    public static int map = 2131231065;

    public static int mergeCallButton = 2131231090;

    public static int mergedCallTimeTextView = 2131231091;

    public static int multiplyCallInfoLayout = 2131231129;

    public static int muteButton = 2131231130;

    public static int muteText = 2131231131;

    public static int number = 2131231151;

    public static int outGoingCallNumberTitleTextView = 2131231158;

    public static int outgoingNumberEditText = 2131231159;

    public static int pad0Button = 2131231167;

    public static int pad1Button = 2131231168;

    public static int pad2Button = 2131231169;

    public static int pad3Button = 2131231170;

    public static int pad4Button = 2131231171;

    public static int pad5Button = 2131231172;

    public static int pad6Button = 2131231173;

    public static int pad7Button = 2131231174;

    public static int pad8Button = 2131231175;

    public static int pad9Button = 2131231176;

    public static int padAsteriskButton = 2131231177;

    public static int padCloseButton = 2131231178;

    public static int padNumButton = 2131231179;

    public static int rejectCallButton = 2131231208;

    public static int resultTextView = 2131231211;

    public static int rv_mute = 2131231232;

    public static int rv_speaker = 2131231233;

    public static int singleCallInfoLayout = 2131231266;

    public static int speakerButton = 2131231278;

    public static int speakerText = 2131231279;

    public static int splitCallButton = 2131231282;

    public static int splitCallText = 2131231283;

    public static int startServiceButton = 2131231295;

    public static int swapCallButton = 2131231306;

    public static int swapCallText = 2131231307;

    public static int text = 2131231327;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131296308;
  }

  public static final class layout {
    private layout() {}

    public static int activity_dialer = 2131427356;

    public static int activity_location_demo = 2131427357;

    public static int activity_main = 2131427358;

    public static int activity_maps = 2131427359;

    public static int default_account_checkbox = 2131427369;

    public static int select_account_list_item = 2131427467;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131492864;

    public static int ic_launcher_foreground = 2131492865;

    public static int ic_launcher_round = 2131492866;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 2131623938;

    public static int medicine_local_push = 2131623939;

    public static int src_assets_html_medicine_task = 2131623940;
  }

  public static final class string {
    private string() {}

    public static int TXT_ACCOUNT_Add_Carer = 2131689472;

    public static int TXT_ACCOUNT_Add_Emergency_Contact = 2131689473;

    public static int TXT_ACCOUNT_Add_Full_Name = 2131689474;

    public static int TXT_ACCOUNT_Add_Gender_Female = 2131689475;

    public static int TXT_ACCOUNT_Add_Gender_Male = 2131689476;

    public static int TXT_ACCOUNT_Add_Has_Key = 2131689477;

    public static int TXT_ACCOUNT_Add_Has_Key_No = 2131689478;

    public static int TXT_ACCOUNT_Add_Has_Key_Yes = 2131689479;

    public static int TXT_ACCOUNT_Add_More = 2131689480;

    public static int TXT_ACCOUNT_Add_Phone_Number = 2131689481;

    public static int TXT_ACCOUNT_Add_Relationship = 2131689482;

    public static int TXT_ACCOUNT_Added_Successfully = 2131689483;

    public static int TXT_ACCOUNT_After_Change = 2131689484;

    public static int TXT_ACCOUNT_Back_To_Account = 2131689485;

    public static int TXT_ACCOUNT_Before_Change = 2131689486;

    public static int TXT_ACCOUNT_Cancel_All_Requests = 2131689487;

    public static int TXT_ACCOUNT_Cancel_Request = 2131689488;

    public static int TXT_ACCOUNT_Carers = 2131689489;

    public static int TXT_ACCOUNT_Carers_None = 2131689490;

    public static int TXT_ACCOUNT_Change_Phone_Number_Instruction = 2131689491;

    public static int TXT_ACCOUNT_Change_Profile_Pic = 2131689492;

    public static int TXT_ACCOUNT_Contact_Person = 2131689493;

    public static int TXT_ACCOUNT_Contact_Person_None = 2131689494;

    public static int TXT_ACCOUNT_Delete_Carer_Fail_Desc = 2131689495;

    public static int TXT_ACCOUNT_Delete_Emergency_Contact_Fail_Desc = 2131689496;

    public static int TXT_ACCOUNT_Delete_Fail = 2131689497;

    public static int TXT_ACCOUNT_Deleted_Carer_Successfully = 2131689498;

    public static int TXT_ACCOUNT_Deleted_Emergency_Contact_Successfully = 2131689499;

    public static int TXT_ACCOUNT_Edit = 2131689500;

    public static int TXT_ACCOUNT_Edited_Successfully = 2131689501;

    public static int TXT_ACCOUNT_Email = 2131689502;

    public static int TXT_ACCOUNT_Email_Add = 2131689503;

    public static int TXT_ACCOUNT_Email_Verified = 2131689504;

    public static int TXT_ACCOUNT_Email_Verify = 2131689505;

    public static int TXT_ACCOUNT_Email_Verify_Desc = 2131689506;

    public static int TXT_ACCOUNT_Gender = 2131689507;

    public static int TXT_ACCOUNT_Gender_Female = 2131689508;

    public static int TXT_ACCOUNT_Gender_Male = 2131689509;

    public static int TXT_ACCOUNT_Home_Address = 2131689510;

    public static int TXT_ACCOUNT_Logout = 2131689511;

    public static int TXT_ACCOUNT_Make_A_Call_Button_Title = 2131689512;

    public static int TXT_ACCOUNT_My_Users = 2131689513;

    public static int TXT_ACCOUNT_Myself_Title = 2131689514;

    public static int TXT_ACCOUNT_Name = 2131689515;

    public static int TXT_ACCOUNT_Phone_Instruction = 2131689516;

    public static int TXT_ACCOUNT_Phone_Number = 2131689517;

    public static int TXT_ACCOUNT_Phone_Relogin_Hint = 2131689518;

    public static int TXT_ACCOUNT_Profile = 2131689519;

    public static int TXT_ACCOUNT_Profile_Title = 2131689520;

    public static int TXT_ACCOUNT_Relationship = 2131689521;

    public static int TXT_ACCOUNT_Relogin = 2131689522;

    public static int TXT_ACCOUNT_Relogin_Using_New_Phone_Number = 2131689523;

    public static int TXT_ACCOUNT_Request_Accept = 2131689524;

    public static int TXT_ACCOUNT_Request_Add_Carer = 2131689525;

    public static int TXT_ACCOUNT_Request_Add_Emergency_Contact = 2131689526;

    public static int TXT_ACCOUNT_Request_Change_Order_Carer = 2131689527;

    public static int TXT_ACCOUNT_Request_Change_Order_Emergency_Contact = 2131689528;

    public static int TXT_ACCOUNT_Request_Delete_Carer = 2131689529;

    public static int TXT_ACCOUNT_Request_Delete_Carer_Confirm = 2131689530;

    public static int TXT_ACCOUNT_Request_Delete_Emergency_Contact = 2131689531;

    public static int TXT_ACCOUNT_Request_Delete_Emergency_Contact_Confirm = 2131689532;

    public static int TXT_ACCOUNT_Request_Edit_Carer = 2131689533;

    public static int TXT_ACCOUNT_Request_Edit_Emergency_Contact = 2131689534;

    public static int TXT_ACCOUNT_Request_Reject = 2131689535;

    public static int TXT_ACCOUNT_Request_Sent = 2131689536;

    public static int TXT_ACCOUNT_Request_Update_Info_Carer = 2131689537;

    public static int TXT_ACCOUNT_Request_Update_Info_Emergency_Contact = 2131689538;

    public static int TXT_ACCOUNT_Request_View_Add_Carer = 2131689539;

    public static int TXT_ACCOUNT_Request_View_Add_Emergency_Contact = 2131689540;

    public static int TXT_ACCOUNT_Request_View_Delete_Carer = 2131689541;

    public static int TXT_ACCOUNT_Request_View_Delete_Emergency_Contact = 2131689542;

    public static int TXT_ACCOUNT_Request_View_Edit_Carer = 2131689543;

    public static int TXT_ACCOUNT_Request_View_Edit_Emergency_Contact = 2131689544;

    public static int TXT_ACCOUNT_Request_View_Sort_Carer = 2131689545;

    public static int TXT_ACCOUNT_Request_View_Sort_Emergency_Contact = 2131689546;

    public static int TXT_ACCOUNT_Revoked = 2131689547;

    public static int TXT_ACCOUNT_Submit = 2131689548;

    public static int TXT_ACCOUNT_User_Key = 2131689549;

    public static int TXT_ACCOUNT_User_Key_No = 2131689550;

    public static int TXT_ACCOUNT_User_Key_Yes = 2131689551;

    public static int TXT_ACCOUNT_View_Request = 2131689552;

    public static int TXT_ACCOUNT_Wait_User_Approval = 2131689553;

    public static int TXT_APP_Account_Update_Enquiry_Number = 2131689554;

    public static int TXT_APP_App_Name = 2131689555;

    public static int TXT_APP_App_Name_2 = 2131689556;

    public static int TXT_APP_Contact_Us = 2131689557;

    public static int TXT_APP_Contact_Us_Enquiry = 2131689558;

    public static int TXT_APP_Contact_Us_Enquiry_Number = 2131689559;

    public static int TXT_APP_Contact_Us_Hotline = 2131689560;

    public static int TXT_APP_Contact_Us_Hotline_Number = 2131689561;

    public static int TXT_APP_Location_Usage_Disclosure = 2131689562;

    public static int TXT_APP_New_Version_Available = 2131689563;

    public static int TXT_APP_New_Version_Update = 2131689564;

    public static int TXT_APP_OK = 2131689565;

    public static int TXT_APP_Privacy_Statement = 2131689566;

    public static int TXT_APP_System_Settings = 2131689567;

    public static int TXT_APP_Terms_And_Conditions = 2131689568;

    public static int TXT_APP_Version = 2131689569;

    public static int TXT_BILLING_Manage_Payment_Methods = 2131689570;

    public static int TXT_BILLING_Number = 2131689571;

    public static int TXT_BOOKING_Accepted = 2131689572;

    public static int TXT_BOOKING_Add_Booking = 2131689573;

    public static int TXT_BOOKING_Add_Reservation = 2131689574;

    public static int TXT_BOOKING_Add_Timeslot = 2131689575;

    public static int TXT_BOOKING_Add_To_Calendar = 2131689576;

    public static int TXT_BOOKING_Added_Booking = 2131689577;

    public static int TXT_BOOKING_Afternoon = 2131689578;

    public static int TXT_BOOKING_Afternoon_Full = 2131689579;

    public static int TXT_BOOKING_All_Day = 2131689580;

    public static int TXT_BOOKING_Back_To_Home = 2131689581;

    public static int TXT_BOOKING_Booked_Follow_Up_Date = 2131689582;

    public static int TXT_BOOKING_Booking_Service = 2131689583;

    public static int TXT_BOOKING_Call = 2131689584;

    public static int TXT_BOOKING_Choice_And_Date = 2131689585;

    public static int TXT_BOOKING_Choose_Area = 2131689586;

    public static int TXT_BOOKING_Choose_District = 2131689587;

    public static int TXT_BOOKING_Date_Format = 2131689588;

    public static int TXT_BOOKING_Delete = 2131689589;

    public static int TXT_BOOKING_Delete_Booking = 2131689590;

    public static int TXT_BOOKING_Delete_Booking_Desc = 2131689591;

    public static int TXT_BOOKING_Directions = 2131689592;

    public static int TXT_BOOKING_District = 2131689593;

    public static int TXT_BOOKING_District_And_Service_Type = 2131689594;

    public static int TXT_BOOKING_Edit = 2131689595;

    public static int TXT_BOOKING_Enquiry = 2131689596;

    public static int TXT_BOOKING_Evening = 2131689597;

    public static int TXT_BOOKING_First_Choice = 2131689598;

    public static int TXT_BOOKING_First_Choice_Ordinal = 2131689599;

    public static int TXT_BOOKING_Follow_Up_Date = 2131689600;

    public static int TXT_BOOKING_Follow_Up_Records = 2131689601;

    public static int TXT_BOOKING_Follow_Up_Time_Format = 2131689602;

    public static int TXT_BOOKING_Follow_Up_Type = 2131689603;

    public static int TXT_BOOKING_Limit = 2131689604;

    public static int TXT_BOOKING_Location = 2131689605;

    public static int TXT_BOOKING_Morning = 2131689606;

    public static int TXT_BOOKING_Morning_Full = 2131689607;

    public static int TXT_BOOKING_New_Booking = 2131689608;

    public static int TXT_BOOKING_No_Records = 2131689609;

    public static int TXT_BOOKING_Pending = 2131689610;

    public static int TXT_BOOKING_Preview = 2131689611;

    public static int TXT_BOOKING_Preview_Date_Format = 2131689612;

    public static int TXT_BOOKING_Rejected = 2131689613;

    public static int TXT_BOOKING_Remarks = 2131689614;

    public static int TXT_BOOKING_Remarks_Placeholder = 2131689615;

    public static int TXT_BOOKING_Reminder_And_Others = 2131689616;

    public static int TXT_BOOKING_Second_Choice = 2131689617;

    public static int TXT_BOOKING_Second_Choice_Ordinal = 2131689618;

    public static int TXT_BOOKING_Selected_Sessions = 2131689619;

    public static int TXT_BOOKING_Service_Type = 2131689620;

    public static int TXT_BOOKING_Share = 2131689621;

    public static int TXT_BOOKING_Share_Content = 2131689622;

    public static int TXT_BOOKING_Submit = 2131689623;

    public static int TXT_BOOKING_Submit_Desc = 2131689624;

    public static int TXT_BOOKING_Submitted_Successfully = 2131689625;

    public static int TXT_BOOKING_Third_Choice = 2131689626;

    public static int TXT_BOOKING_Third_Choice_Ordinal = 2131689627;

    public static int TXT_BOOKING_Time_And_Date = 2131689628;

    public static int TXT_BOOKING_Understand = 2131689629;

    public static int TXT_BOOKING_Warm_Reminder = 2131689630;

    public static int TXT_BOOKING_Warm_Reminder_Selected = 2131689631;

    public static int TXT_BOOKING_Warm_Reminder_Title = 2131689632;

    public static int TXT_BOOKING_Weekday_Format = 2131689633;

    public static int TXT_EHS_Cleaning = 2131689634;

    public static int TXT_EHS_Clinic_Visit = 2131689635;

    public static int TXT_EHS_Elder_Care = 2131689636;

    public static int TXT_EHS_Recovery_Assit = 2131689637;

    public static int TXT_ERROR_Airplane_Mode = 2131689638;

    public static int TXT_ERROR_Cannot_Make_Call = 2131689639;

    public static int TXT_ERROR_No_Calendars_Permission = 2131689640;

    public static int TXT_ERROR_No_Call_Phone_Permission = 2131689641;

    public static int TXT_ERROR_No_Camera_Permission = 2131689642;

    public static int TXT_ERROR_No_Contacts_Permission = 2131689643;

    public static int TXT_ERROR_No_Location_Permission = 2131689644;

    public static int TXT_ERROR_No_Motion_Permission = 2131689645;

    public static int TXT_ERROR_No_Notifications_Permission = 2131689646;

    public static int TXT_ERROR_No_Phone_Account_Selected = 2131689647;

    public static int TXT_ERROR_No_Photos_Permission = 2131689648;

    public static int TXT_ERROR_No_SIM_Card = 2131689649;

    public static int TXT_ERROR_No_Storage_Permission = 2131689650;

    public static int TXT_ERROR_Phone_Is_Calling = 2131689651;

    public static int TXT_ERR_General = 2131689652;

    public static int TXT_ERR_Server_Busy = 2131689653;

    public static int TXT_ERR_Unknown_Error = 2131689654;

    public static int TXT_FUNCTION_GPS_Unavailable = 2131689655;

    public static int TXT_FUNCTION_Get_Cell_Tower_IDs_and_Wi_Fi_MAC_Addresses = 2131690298;

    public static int TXT_FUNCTION_Turn_On_GPS = 2131689656;

    public static int TXT_FUNCTION_Upload_Success = 2131689657;

    public static int TXT_GENERAL_Back = 2131689658;

    public static int TXT_GENERAL_Cancel = 2131689659;

    public static int TXT_GENERAL_Complete = 2131689660;

    public static int TXT_GENERAL_Confirm = 2131689661;

    public static int TXT_GENERAL_Done = 2131689662;

    public static int TXT_GENERAL_Edit = 2131689663;

    public static int TXT_GENERAL_Error = 2131689664;

    public static int TXT_GENERAL_Next = 2131689665;

    public static int TXT_GENERAL_No = 2131689666;

    public static int TXT_GENERAL_OK = 2131689667;

    public static int TXT_GENERAL_Reset = 2131689668;

    public static int TXT_GENERAL_Return = 2131689669;

    public static int TXT_GENERAL_Save_Settings = 2131689670;

    public static int TXT_GENERAL_Yes = 2131689671;

    public static int TXT_General_Address_Separator = 2131689672;

    public static int TXT_HOME_Booking_Hint = 2131689673;

    public static int TXT_HOME_Date = 2131689674;

    public static int TXT_HOME_Late_Payment = 2131689675;

    public static int TXT_HOME_Service_Type = 2131689676;

    public static int TXT_INBOX_All = 2131689677;

    public static int TXT_INBOX_Announcement = 2131689678;

    public static int TXT_INBOX_Collapse = 2131689679;

    public static int TXT_INBOX_Latest_News = 2131689680;

    public static int TXT_INBOX_Push = 2131689681;

    public static int TXT_INBOX_Read_More = 2131689682;

    public static int TXT_INBOX_Unread = 2131689683;

    public static int TXT_LANGUAGE_Chinese = 2131689684;

    public static int TXT_LANGUAGE_Dialog_Title = 2131689685;

    public static int TXT_LANGUAGE_Display_Language = 2131689686;

    public static int TXT_LANGUAGE_English = 2131689687;

    public static int TXT_LOCATION_Tracking = 2131689688;

    public static int TXT_LOCATION_Tracking_All = 2131689689;

    public static int TXT_LOCATION_Tracking_None = 2131689690;

    public static int TXT_LOCATION_Tracking_Restricted = 2131689691;

    public static int TXT_LOCATION_Tracking_Restricted_All = 2131689692;

    public static int TXT_LOGIN_Login_Button_Title = 2131689693;

    public static int TXT_LOGIN_Login_Register_Button = 2131689694;

    public static int TXT_LOGIN_Phone_Number_Placeholder = 2131689695;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact = 2131689696;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact_Gender_Required = 2131689697;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact_Name_Required = 2131689698;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact_Phone_Required = 2131689699;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact_Relationship_Required = 2131689700;

    public static int TXT_LOGIN_Register_Add_Emergency_Contact_Role_Required = 2131689701;

    public static int TXT_LOGIN_Register_Address_Error_Required = 2131689702;

    public static int TXT_LOGIN_Register_Address_Proof_Heading = 2131689703;

    public static int TXT_LOGIN_Register_Address_Proof_Take_Photo = 2131689704;

    public static int TXT_LOGIN_Register_Address_Proof_subtitle = 2131689705;

    public static int TXT_LOGIN_Register_Address_Proof_title = 2131689706;

    public static int TXT_LOGIN_Register_Applicant_Title = 2131689707;

    public static int TXT_LOGIN_Register_Back = 2131689708;

    public static int TXT_LOGIN_Register_Block_Error_Format = 2131689709;

    public static int TXT_LOGIN_Register_BuildingNo_Placeholder = 2131689710;

    public static int TXT_LOGIN_Register_BuildingRoom_Error_Format = 2131689711;

    public static int TXT_LOGIN_Register_BuildingRoom_Error_Required = 2131689712;

    public static int TXT_LOGIN_Register_BuildingRoom_Placeholder = 2131689713;

    public static int TXT_LOGIN_Register_Building_Placeholder = 2131689714;

    public static int TXT_LOGIN_Register_DOB_Error_Format = 2131689715;

    public static int TXT_LOGIN_Register_DOB_Error_Required = 2131689716;

    public static int TXT_LOGIN_Register_DOB_Error_Too_Large = 2131689717;

    public static int TXT_LOGIN_Register_DOB_Format = 2131689718;

    public static int TXT_LOGIN_Register_DOB_Placeholder = 2131689719;

    public static int TXT_LOGIN_Register_Delete = 2131689720;

    public static int TXT_LOGIN_Register_Direct_Marketing = 2131689721;

    public static int TXT_LOGIN_Register_District_Error_Required = 2131689722;

    public static int TXT_LOGIN_Register_District_Placeholder = 2131689723;

    public static int TXT_LOGIN_Register_Email_Error_Format = 2131689724;

    public static int TXT_LOGIN_Register_Email_Error_Required = 2131689725;

    public static int TXT_LOGIN_Register_Email_Placeholder = 2131689726;

    public static int TXT_LOGIN_Register_Error_title = 2131689727;

    public static int TXT_LOGIN_Register_Estate_Placeholder = 2131689728;

    public static int TXT_LOGIN_Register_Famale = 2131689729;

    public static int TXT_LOGIN_Register_Floor_Error_Format = 2131689730;

    public static int TXT_LOGIN_Register_Floor_Error_Required = 2131689731;

    public static int TXT_LOGIN_Register_Floor_Placeholder = 2131689732;

    public static int TXT_LOGIN_Register_Gender_Error_Required = 2131689733;

    public static int TXT_LOGIN_Register_HKID_Error_Invalid = 2131689734;

    public static int TXT_LOGIN_Register_HKID_Error_Length = 2131689735;

    public static int TXT_LOGIN_Register_HKID_Error_Required = 2131689736;

    public static int TXT_LOGIN_Register_HKID_Placeholder = 2131689737;

    public static int TXT_LOGIN_Register_Male = 2131689738;

    public static int TXT_LOGIN_Register_Name_Error_Format = 2131689739;

    public static int TXT_LOGIN_Register_Name_Error_Required = 2131689740;

    public static int TXT_LOGIN_Register_Name_Placeholder = 2131689741;

    public static int TXT_LOGIN_Register_Next = 2131689742;

    public static int TXT_LOGIN_Register_No_Email = 2131689743;

    public static int TXT_LOGIN_Register_Phone_Error_Format = 2131689744;

    public static int TXT_LOGIN_Register_Phone_Error_Invalid = 2131689745;

    public static int TXT_LOGIN_Register_Phone_Error_Length = 2131689746;

    public static int TXT_LOGIN_Register_Phone_Error_Required = 2131689747;

    public static int TXT_LOGIN_Register_Phone_Placeholder = 2131689748;

    public static int TXT_LOGIN_Register_Region_Error_Required = 2131689749;

    public static int TXT_LOGIN_Register_Region_Placeholder = 2131689750;

    public static int TXT_LOGIN_Register_Relationship_Error_Required = 2131689751;

    public static int TXT_LOGIN_Register_Relationship_Placeholder = 2131689752;

    public static int TXT_LOGIN_Register_Street_Error_Required = 2131689753;

    public static int TXT_LOGIN_Register_Street_Placeholder = 2131689754;

    public static int TXT_LOGIN_Register_TAC = 2131689755;

    public static int TXT_LOGIN_Register_TAC_Privacy_Policy = 2131689756;

    public static int TXT_LOGIN_Register_TAC_Service_Terms = 2131689757;

    public static int TXT_LOGIN_Register_User_Title = 2131689758;

    public static int TXT_MAIN_2nd_Try = 2131689759;

    public static int TXT_MAIN_3rd_Try = 2131689760;

    public static int TXT_MAIN_999 = 2131689761;

    public static int TXT_MAIN_Agree = 2131689762;

    public static int TXT_MAIN_Circular_Counter_Instruction = 2131689763;

    public static int TXT_MAIN_Connected = 2131689764;

    public static int TXT_MAIN_Connecting = 2131689765;

    public static int TXT_MAIN_End_Call = 2131689766;

    public static int TXT_MAIN_SOS_Instruction = 2131689767;

    public static int TXT_MAIN_SOS_Instruction_Tutorial = 2131689768;

    public static int TXT_MAIN_SOS_Red_Phone_Button = 2131689769;

    public static int TXT_MAIN_SOS_Red_Phone_Button_Tutorial = 2131689770;

    public static int TXT_MAIN_Terms_Conditions = 2131689771;

    public static int TXT_MAIN_User_Guidelines = 2131689772;

    public static int TXT_MEDICINE_AM = 2131689773;

    public static int TXT_MEDICINE_Add_Medicine_And_Dose = 2131689774;

    public static int TXT_MEDICINE_Add_Medicine_Reminder = 2131689775;

    public static int TXT_MEDICINE_Add_To_Calendar = 2131689776;

    public static int TXT_MEDICINE_Added_Medicine_Reminder = 2131689777;

    public static int TXT_MEDICINE_Already_Taken = 2131689778;

    public static int TXT_MEDICINE_Already_Taken_With_Brackets = 2131689779;

    public static int TXT_MEDICINE_Back_To_Contents = 2131689780;

    public static int TXT_MEDICINE_Back_To_Reminders = 2131689781;

    public static int TXT_MEDICINE_Change_Start_Time = 2131689782;

    public static int TXT_MEDICINE_Change_Start_Time_Desc = 2131689783;

    public static int TXT_MEDICINE_Choose_Actions = 2131689784;

    public static int TXT_MEDICINE_Complete_Medication = 2131689785;

    public static int TXT_MEDICINE_Confirm_Delete_All_Reminders = 2131689786;

    public static int TXT_MEDICINE_Confirm_Delete_Future_Reminders = 2131689787;

    public static int TXT_MEDICINE_Confirm_Delete_This_Reminder = 2131689788;

    public static int TXT_MEDICINE_Continue = 2131689789;

    public static int TXT_MEDICINE_Create_New = 2131689790;

    public static int TXT_MEDICINE_Cycle = 2131689791;

    public static int TXT_MEDICINE_Cycle_Desc = 2131689792;

    public static int TXT_MEDICINE_Daily_Medication_Time = 2131689793;

    public static int TXT_MEDICINE_Daily_Medication_Time_Title = 2131689794;

    public static int TXT_MEDICINE_Date_Format = 2131689795;

    public static int TXT_MEDICINE_Day = 2131689796;

    public static int TXT_MEDICINE_Day_Plural = 2131689797;

    public static int TXT_MEDICINE_Delay = 2131689798;

    public static int TXT_MEDICINE_Delay_Medicine_Reminder = 2131689799;

    public static int TXT_MEDICINE_Delay_Minutes = 2131689800;

    public static int TXT_MEDICINE_Delayed = 2131689801;

    public static int TXT_MEDICINE_Delayed_Minutes = 2131689802;

    public static int TXT_MEDICINE_Delayed_With_Brackets = 2131689803;

    public static int TXT_MEDICINE_Delete_By_Once = 2131689804;

    public static int TXT_MEDICINE_Delete_By_Series = 2131689805;

    public static int TXT_MEDICINE_Delete_Future_Reminders = 2131689806;

    public static int TXT_MEDICINE_Delete_Medicine_Reminder = 2131689807;

    public static int TXT_MEDICINE_Delete_This_Reminder = 2131689808;

    public static int TXT_MEDICINE_Dosage = 2131689809;

    public static int TXT_MEDICINE_Dosage_Format = 2131689810;

    public static int TXT_MEDICINE_Dosage_No_Unit_Format = 2131689811;

    public static int TXT_MEDICINE_Dose = 2131689812;

    public static int TXT_MEDICINE_Edit_By_Once = 2131689813;

    public static int TXT_MEDICINE_Edit_By_Series = 2131689814;

    public static int TXT_MEDICINE_Edit_Details = 2131689815;

    public static int TXT_MEDICINE_Edit_Future_Reminders = 2131689816;

    public static int TXT_MEDICINE_Edit_Medicine_Reminder = 2131689817;

    public static int TXT_MEDICINE_Edit_This_Reminder = 2131689818;

    public static int TXT_MEDICINE_End = 2131689819;

    public static int TXT_MEDICINE_End_Date = 2131689820;

    public static int TXT_MEDICINE_End_Desc = 2131689821;

    public static int TXT_MEDICINE_End_Medication = 2131689822;

    public static int TXT_MEDICINE_End_Medication_Desc = 2131689823;

    public static int TXT_MEDICINE_End_Medication_Desc_Daily_Plural = 2131689824;

    public static int TXT_MEDICINE_End_Medication_Desc_Date = 2131689825;

    public static int TXT_MEDICINE_End_Medication_Desc_Day_Count = 2131689826;

    public static int TXT_MEDICINE_End_Medication_Desc_No_End = 2131689827;

    public static int TXT_MEDICINE_End_Medication_Select = 2131689828;

    public static int TXT_MEDICINE_End_Time = 2131689829;

    public static int TXT_MEDICINE_Every = 2131689830;

    public static int TXT_MEDICINE_Everyday = 2131689831;

    public static int TXT_MEDICINE_Exception_Date_Format = 2131689832;

    public static int TXT_MEDICINE_Export_Failed = 2131689833;

    public static int TXT_MEDICINE_Export_Failed_Desc = 2131689834;

    public static int TXT_MEDICINE_Export_Successfully = 2131689835;

    public static int TXT_MEDICINE_Export_Successfully_Desc = 2131689836;

    public static int TXT_MEDICINE_Fill_In_Time = 2131689837;

    public static int TXT_MEDICINE_Finished_Taking = 2131689838;

    public static int TXT_MEDICINE_Follow_Up_Date = 2131689839;

    public static int TXT_MEDICINE_Follow_Up_Date_None = 2131689840;

    public static int TXT_MEDICINE_Go_Daily_Medication_Time = 2131689841;

    public static int TXT_MEDICINE_Great = 2131689842;

    public static int TXT_MEDICINE_Has_Completed = 2131689843;

    public static int TXT_MEDICINE_Hour = 2131689844;

    public static int TXT_MEDICINE_Interval = 2131689845;

    public static int TXT_MEDICINE_Interval_Unit = 2131689846;

    public static int TXT_MEDICINE_Interval_Unit_Plural = 2131689847;

    public static int TXT_MEDICINE_Mandatory = 2131689848;

    public static int TXT_MEDICINE_Medication_Time = 2131689849;

    public static int TXT_MEDICINE_Medication_Time_With_Colon = 2131689850;

    public static int TXT_MEDICINE_Medicine_And_Dosage = 2131689851;

    public static int TXT_MEDICINE_Medicine_Category = 2131689852;

    public static int TXT_MEDICINE_Medicine_History = 2131689853;

    public static int TXT_MEDICINE_Medicine_Remarks = 2131689854;

    public static int TXT_MEDICINE_Medicine_Reminder_Not_Complete = 2131689855;

    public static int TXT_MEDICINE_Medicine_Reminder_Not_Complete_Desc = 2131689856;

    public static int TXT_MEDICINE_Medicine_Reminder_Not_Complete_Record = 2131689857;

    public static int TXT_MEDICINE_Medicine_Type = 2131689858;

    public static int TXT_MEDICINE_Medicine_Type_Injection = 2131689859;

    public static int TXT_MEDICINE_Medicine_Type_Medicine = 2131689860;

    public static int TXT_MEDICINE_Medicine_Type_Mist_Spray = 2131689861;

    public static int TXT_MEDICINE_Medicine_Type_Ointment = 2131689862;

    public static int TXT_MEDICINE_Medicine_Type_Others = 2131689863;

    public static int TXT_MEDICINE_Medicine_Type_Pill = 2131689864;

    public static int TXT_MEDICINE_Medicine_Type_Potion = 2131689865;

    public static int TXT_MEDICINE_Medicine_Type_Powder = 2131689866;

    public static int TXT_MEDICINE_Minute = 2131689867;

    public static int TXT_MEDICINE_Morning = 2131689868;

    public static int TXT_MEDICINE_Name = 2131689869;

    public static int TXT_MEDICINE_New_Medicine = 2131689870;

    public static int TXT_MEDICINE_Next = 2131689871;

    public static int TXT_MEDICINE_Night = 2131689872;

    public static int TXT_MEDICINE_No_Date_Specified = 2131689873;

    public static int TXT_MEDICINE_Not_Taken = 2131689874;

    public static int TXT_MEDICINE_Not_Taking = 2131689875;

    public static int TXT_MEDICINE_Not_Taking_Confirm = 2131689876;

    public static int TXT_MEDICINE_Not_Taking_This_Medicine = 2131689877;

    public static int TXT_MEDICINE_Number_Of_Days = 2131689878;

    public static int TXT_MEDICINE_Number_Of_Days_Unit = 2131689879;

    public static int TXT_MEDICINE_Number_Of_Days_Unit_Plural = 2131689880;

    public static int TXT_MEDICINE_On_Time = 2131689881;

    public static int TXT_MEDICINE_Open_Camera = 2131689882;

    public static int TXT_MEDICINE_Other_Remarks = 2131689883;

    public static int TXT_MEDICINE_PM = 2131689884;

    public static int TXT_MEDICINE_Past_Medicine_Reminder = 2131689885;

    public static int TXT_MEDICINE_Past_Medicine_Reminders = 2131689886;

    public static int TXT_MEDICINE_Photo_Notice = 2131689887;

    public static int TXT_MEDICINE_Photo_Sample = 2131689888;

    public static int TXT_MEDICINE_Pill_Photo = 2131689889;

    public static int TXT_MEDICINE_Preview = 2131689890;

    public static int TXT_MEDICINE_Preview_Date_Format_Day = 2131689891;

    public static int TXT_MEDICINE_Preview_Date_Format_Day_Long = 2131689892;

    public static int TXT_MEDICINE_Preview_Date_Format_Follow_Up = 2131689893;

    public static int TXT_MEDICINE_Preview_Date_Format_Push = 2131689894;

    public static int TXT_MEDICINE_Preview_Date_Format_Time = 2131689895;

    public static int TXT_MEDICINE_Preview_Dose = 2131689896;

    public static int TXT_MEDICINE_Preview_Estimated_Complete_Date = 2131689897;

    public static int TXT_MEDICINE_Preview_Interval = 2131689898;

    public static int TXT_MEDICINE_Preview_Next_Follow_Up_Date = 2131689899;

    public static int TXT_MEDICINE_Preview_Remarks = 2131689900;

    public static int TXT_MEDICINE_Preview_Start_Medication = 2131689901;

    public static int TXT_MEDICINE_Preview_Take_Again = 2131689902;

    public static int TXT_MEDICINE_Preview_Take_Photo = 2131689903;

    public static int TXT_MEDICINE_Preview_Time = 2131689904;

    public static int TXT_MEDICINE_Preview_Times_Daily = 2131689905;

    public static int TXT_MEDICINE_Preview_Total_Times = 2131689906;

    public static int TXT_MEDICINE_Privacy = 2131689907;

    public static int TXT_MEDICINE_Privacy_All = 2131689908;

    public static int TXT_MEDICINE_Privacy_Restricted = 2131689909;

    public static int TXT_MEDICINE_Privacy_Settings = 2131689910;

    public static int TXT_MEDICINE_Push_Message_Carer = 2131689911;

    public static int TXT_MEDICINE_Push_Message_User = 2131689912;

    public static int TXT_MEDICINE_Quantity_Type = 2131689913;

    public static int TXT_MEDICINE_Quantity_Type_With_Bracket = 2131689914;

    public static int TXT_MEDICINE_Quit = 2131689915;

    public static int TXT_MEDICINE_Remarks = 2131689916;

    public static int TXT_MEDICINE_Remarks_With_Colon = 2131689917;

    public static int TXT_MEDICINE_Reminder_Delayed = 2131689918;

    public static int TXT_MEDICINE_Schedule_After_First_Day = 2131689919;

    public static int TXT_MEDICINE_Schedule_After_First_Day_Desc = 2131689920;

    public static int TXT_MEDICINE_Schedule_First_Day = 2131689921;

    public static int TXT_MEDICINE_Schedule_First_Day_Desc = 2131689922;

    public static int TXT_MEDICINE_Schedule_Time = 2131689923;

    public static int TXT_MEDICINE_Series_Of_Medicine_Reminders = 2131689924;

    public static int TXT_MEDICINE_Set_As_Not_Taken = 2131689925;

    public static int TXT_MEDICINE_Set_As_Taken = 2131689926;

    public static int TXT_MEDICINE_Set_Medicine_Reminder = 2131689927;

    public static int TXT_MEDICINE_Share_Now = 2131689928;

    public static int TXT_MEDICINE_Share_Title = 2131689929;

    public static int TXT_MEDICINE_Skip = 2131689930;

    public static int TXT_MEDICINE_Specified_End_Date = 2131689931;

    public static int TXT_MEDICINE_Specified_End_Date_Select = 2131689932;

    public static int TXT_MEDICINE_Specified_Medication_Days = 2131689933;

    public static int TXT_MEDICINE_Specified_Medication_Days_Days = 2131689934;

    public static int TXT_MEDICINE_Start = 2131689935;

    public static int TXT_MEDICINE_Start_Desc = 2131689936;

    public static int TXT_MEDICINE_Start_Medication = 2131689937;

    public static int TXT_MEDICINE_Start_Time = 2131689938;

    public static int TXT_MEDICINE_Start_Time_2 = 2131689939;

    public static int TXT_MEDICINE_Start_Time_Select = 2131689940;

    public static int TXT_MEDICINE_Sticker_Photo = 2131689941;

    public static int TXT_MEDICINE_Submit = 2131689942;

    public static int TXT_MEDICINE_Submit_Desc = 2131689943;

    public static int TXT_MEDICINE_Submit_Successfully = 2131689944;

    public static int TXT_MEDICINE_Successfully_Editted = 2131689945;

    public static int TXT_MEDICINE_Take_Medicine = 2131689946;

    public static int TXT_MEDICINE_Take_Medicine_Daily = 2131689947;

    public static int TXT_MEDICINE_Take_Medicine_Hint = 2131689948;

    public static int TXT_MEDICINE_Take_Medicine_Separated = 2131689949;

    public static int TXT_MEDICINE_Take_Medicine_Separated_Day = 2131689950;

    public static int TXT_MEDICINE_Take_Medicine_Separated_Day_Placeholder = 2131689951;

    public static int TXT_MEDICINE_Take_Medicine_Specified = 2131689952;

    public static int TXT_MEDICINE_Take_Medicine_Specified_Day = 2131689953;

    public static int TXT_MEDICINE_Take_Medicine_Specified_Day_Placeholder = 2131689954;

    public static int TXT_MEDICINE_Take_Medicine_Specified_Error = 2131689955;

    public static int TXT_MEDICINE_Take_Medicine_Specified_Format = 2131689956;

    public static int TXT_MEDICINE_Take_Medicine_When_Needed = 2131689957;

    public static int TXT_MEDICINE_Take_Medicine_When_Needed_Desc = 2131689958;

    public static int TXT_MEDICINE_Take_Outside_Daily_Medication_Time = 2131689959;

    public static int TXT_MEDICINE_Take_Outside_Daily_Medication_Time_Allow = 2131689960;

    public static int TXT_MEDICINE_Take_Outside_Daily_Medication_Time_Reject = 2131689961;

    public static int TXT_MEDICINE_Take_Times = 2131689962;

    public static int TXT_MEDICINE_This = 2131689963;

    public static int TXT_MEDICINE_Time_And_Period = 2131689964;

    public static int TXT_MEDICINE_Time_Conflict_Interval = 2131689965;

    public static int TXT_MEDICINE_Time_Conflict_Start_Time = 2131689966;

    public static int TXT_MEDICINE_Time_Display_Format = 2131689967;

    public static int TXT_MEDICINE_Time_Format = 2131689968;

    public static int TXT_MEDICINE_Time_Period_Error = 2131689969;

    public static int TXT_MEDICINE_Times_Daily = 2131689970;

    public static int TXT_MEDICINE_Times_Daily_Unit = 2131689971;

    public static int TXT_MEDICINE_Times_Daily_Unit_Plural = 2131689972;

    public static int TXT_MEDICINE_Times_Taken_Medicine = 2131689973;

    public static int TXT_MEDICINE_Today = 2131689974;

    public static int TXT_MEDICINE_Today_Date_Format = 2131689975;

    public static int TXT_MEDICINE_Tomorrow = 2131689976;

    public static int TXT_MEDICINE_Total_Drug_Type = 2131689977;

    public static int TXT_MEDICINE_View = 2131689978;

    public static int TXT_MENU_Account = 2131689979;

    public static int TXT_MENU_Billing = 2131689980;

    public static int TXT_MENU_Clinic_Service = 2131689981;

    public static int TXT_MENU_EHS_Service = 2131689982;

    public static int TXT_MENU_Heading_Bookings = 2131689983;

    public static int TXT_MENU_Heading_Location = 2131689984;

    public static int TXT_MENU_Heading_Medicine_Reminder = 2131689985;

    public static int TXT_MENU_Heading_My = 2131689986;

    public static int TXT_MENU_Medicine_Reminder = 2131689987;

    public static int TXT_MENU_Navigation_Bar_Title = 2131689988;

    public static int TXT_MENU_Settings = 2131689989;

    public static int TXT_MENU_User_Location = 2131689990;

    public static int TXT_NATIVE_Add_Call = 2131689991;

    public static int TXT_NATIVE_Answer = 2131689992;

    public static int TXT_NATIVE_Call = 2131689993;

    public static int TXT_NATIVE_Calling = 2131689994;

    public static int TXT_NATIVE_Collapse = 2131689995;

    public static int TXT_NATIVE_Conference_Call = 2131689996;

    public static int TXT_NATIVE_Connecting = 2131689997;

    public static int TXT_NATIVE_Dialer_Channel = 2131689998;

    public static int TXT_NATIVE_Incoming_Call = 2131689999;

    public static int TXT_NATIVE_Keyboard = 2131690000;

    public static int TXT_NATIVE_Location_Alert = 2131690001;

    public static int TXT_NATIVE_Location_Alert_No = 2131690002;

    public static int TXT_NATIVE_Location_Alert_Yes = 2131690003;

    public static int TXT_NATIVE_Location_Tracking = 2131690004;

    public static int TXT_NATIVE_Map = 2131690005;

    public static int TXT_NATIVE_Merge_Call = 2131690006;

    public static int TXT_NATIVE_Mute = 2131690007;

    public static int TXT_NATIVE_On_Hold = 2131690008;

    public static int TXT_NATIVE_Reject = 2131690009;

    public static int TXT_NATIVE_Select_Account_Dialog_Title = 2131690010;

    public static int TXT_NATIVE_Select_Phone_Account_For_Calls = 2131690011;

    public static int TXT_NATIVE_Set_Default_Account = 2131690012;

    public static int TXT_NATIVE_Speaker = 2131690013;

    public static int TXT_NATIVE_Split_Call = 2131690014;

    public static int TXT_NATIVE_Swap_Call = 2131690015;

    public static int TXT_NATIVE_Unknown_Call = 2131690016;

    public static int TXT_NOTIFICATION_CHANNEL_Location_Tracking_Service = 2131690017;

    public static int TXT_NOTIFICATION_CHANNEL_Normal_Service = 2131690018;

    public static int TXT_OTP_Description = 2131690019;

    public static int TXT_OTP_Error_Dialog_Dismiss_Button_Title = 2131690020;

    public static int TXT_OTP_Navigation_Bar_Title = 2131690021;

    public static int TXT_OTP_Resend_Code = 2131690022;

    public static int TXT_OTP_Resend_Code_Countdown = 2131690023;

    public static int TXT_OTP_Resend_OTP_Instruction = 2131690024;

    public static int TXT_OTP_Resend_OTP_Instruction_Part_1 = 2131690025;

    public static int TXT_OTP_Resend_OTP_Instruction_Part_2 = 2131690026;

    public static int TXT_OTP_Resent = 2131690027;

    public static int TXT_OTP_Title = 2131690028;

    public static int TXT_PERMISSION_Camera = 2131690029;

    public static int TXT_PERMISSION_Contacts = 2131690030;

    public static int TXT_PERMISSION_Fine_Location = 2131690031;

    public static int TXT_PERMISSION_Insufficient = 2131690032;

    public static int TXT_PERMISSION_Location = 2131690033;

    public static int TXT_PERMISSION_Motion = 2131690034;

    public static int TXT_PERMISSION_Photos = 2131690035;

    public static int TXT_PHOTO_SELECTION_Album = 2131690036;

    public static int TXT_PHOTO_SELECTION_Camera = 2131690037;

    public static int TXT_PHOTO_SELECTION_Title = 2131690038;

    public static int TXT_REMINDER_AND_SERVICE = 2131690039;

    public static int TXT_REMINDER_AND_SERVICE_Call = 2131690040;

    public static int TXT_REMINDER_AND_SERVICE_Medicine = 2131690041;

    public static int TXT_REMINDER_AND_SERVICE_Outpatient = 2131690042;

    public static int TXT_Register_Button_Other_Subtitle = 2131690043;

    public static int TXT_Register_Button_Other_Title = 2131690044;

    public static int TXT_Register_Button_User_Subtitle = 2131690045;

    public static int TXT_Register_Button_User_Title = 2131690046;

    public static int TXT_Register_Order_Number = 2131690047;

    public static int TXT_Register_Payment_Desc = 2131690048;

    public static int TXT_Register_Payment_Info = 2131690049;

    public static int TXT_Register_Payment_Processing = 2131690050;

    public static int TXT_Register_Payment_Terms = 2131690051;

    public static int TXT_Register_Step_Fill_In = 2131690052;

    public static int TXT_Register_Step_Payment = 2131690053;

    public static int TXT_Register_Step_Verification = 2131690054;

    public static int TXT_Register_Subtitle = 2131690055;

    public static int TXT_Register_Title = 2131690056;

    public static int TXT_Register_Verify_Applicant_Number = 2131690057;

    public static int TXT_Register_apply = 2131690058;

    public static int TXT_Register_direct_marketing_error_required = 2131690059;

    public static int TXT_Register_payment_fail = 2131690060;

    public static int TXT_Register_payment_fail_contact_us = 2131690061;

    public static int TXT_Register_payment_fail_retry = 2131690062;

    public static int TXT_Register_payment_success = 2131690063;

    public static int TXT_Register_tac_error_required = 2131690064;

    public static int TXT_SETTINGS_Navigation_Bar_Title = 2131690065;

    public static int TXT_TUTORIAL_Try_Press = 2131690066;

    public static int TXT_TUTORIAL_Try_Press_Again = 2131690067;

    public static int TXT_TUTORIAL_Understand = 2131690068;

    public static int TXT_USER_SELECTION_Heading = 2131690069;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131690142;

    public static int default_web_client_id = 2131690187;

    public static int facebook_app_id = 2131690192;

    public static int fb_login_protocol_scheme = 2131690193;

    public static int firebase_database_url = 2131690195;

    public static int gcm_defaultSenderId = 2131690196;

    public static int google_api_key = 2131690197;

    public static int google_app_id = 2131690198;

    public static int google_crash_reporting_api_key = 2131690199;

    public static int google_maps_key = 2131690200;

    public static int google_storage_bucket = 2131690201;

    public static int project_id = 2131690297;
  }

  public static final class style {
    private style() {}

    public static int AlertDialogTheme = 2131755010;

    public static int AppTheme = 2131755019;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2131886084;
  }
}
