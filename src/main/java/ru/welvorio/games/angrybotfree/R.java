package ru.welvorio.games.angrybotfree;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bgcolor=0x7f050008;
        public static final int capt_bar=0x7f050017;
        public static final int color_dialog=0x7f050000;
        public static final int color_dialog_caption=0x7f050001;
        public static final int color_dialog_text=0x7f050002;
        public static final int color_distribute=0x7f050007;
        public static final int color_func=0x7f050013;
        public static final int color_plash=0x7f050012;
        public static final int color_score_level=0x7f050014;
        public static final int color_scroller_line=0x7f050005;
        public static final int color_scroller_slider=0x7f050006;
        public static final int color_slider_disabled=0x7f050015;
        public static final int color_slider_h_disabled=0x7f050016;
        public static final int color_tumbler_off=0x7f050004;
        public static final int color_tumbler_on=0x7f050003;
        public static final int colorselector=0x7f050011;
        public static final int inserter=0x7f050018;
        public static final int labelcolor=0x7f05000d;
        public static final int lccolor=0x7f050010;
        public static final int menulabelcolor=0x7f05000e;
        public static final int rccolor=0x7f05000f;
        public static final int toolbarscolor=0x7f05000b;
        public static final int tooltipcolor=0x7f050009;
        public static final int tooltipstroke=0x7f05000a;
        public static final int tooltiptextcolor=0x7f05000c;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int menu_settings=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class string {
        public static final int MainProgram=0x7f060004;
        public static final int answer_no=0x7f06003c;
        public static final int answer_ok=0x7f06003d;
        public static final int answer_yes=0x7f06003b;
        public static final int app_name=0x7f060000;
        public static final int blanktext=0x7f06000d;
        public static final int button_back=0x7f060051;
        public static final int button_cancel=0x7f060054;
        public static final int button_play=0x7f060052;
        public static final int button_pref=0x7f06003f;
        public static final int button_save=0x7f060053;
        public static final int button_startgame=0x7f060050;
        public static final int do100=0x7f06000f;
        public static final int do1000=0x7f06001f;
        public static final int do1000_caption=0x7f06001e;
        public static final int do100_caption=0x7f06000e;
        public static final int do200=0x7f060011;
        public static final int do200_caption=0x7f060010;
        public static final int do300=0x7f060013;
        public static final int do300_caption=0x7f060012;
        public static final int do400=0x7f060015;
        public static final int do400_caption=0x7f060014;
        public static final int do500=0x7f060017;
        public static final int do500_caption=0x7f060016;
        public static final int do600=0x7f060019;
        public static final int do600_caption=0x7f060018;
        public static final int do800=0x7f06001b;
        public static final int do800_caption=0x7f06001a;
        public static final int do900=0x7f06001d;
        public static final int do900_caption=0x7f06001c;
        public static final int function1=0x7f060005;
        public static final int function2=0x7f060006;
        public static final int function3=0x7f060007;
        public static final int function4=0x7f060008;
        public static final int function5=0x7f060009;
        public static final int function6=0x7f06000a;
        public static final int function7=0x7f06000b;
        public static final int hello_world=0x7f060001;
        public static final int improved=0x7f06004b;
        public static final int lastlevelcaption=0x7f06004c;
        public static final int lastlevelquestion=0x7f06004d;
        public static final int level11caption=0x7f060034;
        public static final int level11description=0x7f060035;
        public static final int level14caption=0x7f060036;
        public static final int level14description=0x7f060037;
        public static final int level1caption=0x7f06002a;
        public static final int level1description=0x7f06002b;
        public static final int level2caption=0x7f06002c;
        public static final int level2description=0x7f06002d;
        public static final int level3caption=0x7f06002e;
        public static final int level3description=0x7f06002f;
        public static final int level5caption=0x7f060030;
        public static final int level5description=0x7f060031;
        public static final int level6caption=0x7f060032;
        public static final int level6description=0x7f060033;
        public static final int menu_settings=0x7f060002;
        public static final int off_text=0x7f06004a;
        public static final int ok=0x7f060038;
        public static final int on_text=0x7f060049;
        public static final int paintit=0x7f060024;
        public static final int paintitdescription=0x7f060025;
        public static final int pay=0x7f060028;
        public static final int paydescription=0x7f060029;
        public static final int prefs_playmusic=0x7f060042;
        public static final int prefs_playsounds=0x7f060041;
        public static final int prefs_usecamerachase=0x7f060040;
        public static final int prefs_viewport_autorotate=0x7f060046;
        public static final int prefs_viewport_group=0x7f060043;
        public static final int prefs_viewport_landscape=0x7f060044;
        public static final int prefs_viewport_portrait=0x7f060045;
        public static final int question_capt=0x7f06003a;
        public static final int question_clear=0x7f060039;
        public static final int question_clear_par=0x7f060048;
        public static final int question_exit_stage=0x7f06003e;
        public static final int ratecaption=0x7f06004e;
        public static final int ratequestion=0x7f06004f;
        public static final int select_level=0x7f060047;
        public static final int sometheory=0x7f060022;
        public static final int sometheorydescription=0x7f060023;
        public static final int title_activity_main=0x7f060003;
        public static final int tutorial=0x7f060020;
        public static final int tutorialdescription=0x7f060021;
        public static final int uncon=0x7f060026;
        public static final int uncondescription=0x7f060027;
        public static final int youwon=0x7f06000c;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int level1=0x7f040000;
        public static final int level10=0x7f040001;
        public static final int level11=0x7f040002;
        public static final int level12=0x7f040003;
        public static final int level13=0x7f040004;
        public static final int level14=0x7f040005;
        public static final int level15=0x7f040006;
        public static final int level16=0x7f040007;
        public static final int level19=0x7f040008;
        public static final int level2=0x7f040009;
        public static final int level20=0x7f04000a;
        public static final int level22=0x7f04000b;
        public static final int level24=0x7f04000c;
        public static final int level3=0x7f04000d;
        public static final int level31=0x7f04000e;
        public static final int level4=0x7f04000f;
        public static final int level5=0x7f040010;
        public static final int level6=0x7f040011;
        public static final int level7=0x7f040012;
        public static final int level8=0x7f040013;
        public static final int level9=0x7f040014;
        public static final int levels=0x7f040015;
    }
}
