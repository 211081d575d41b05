package com.jaltetro.acusticguitartuner;

/**
 * @category This class is the local property's resource Id Definition file
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int ic_action_search=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int more=0x7f020003;
        public static final int one=0x7f020004;
        public static final int relsfondo=0x7f020005;
        public static final int start=0x7f020006;
        public static final int three=0x7f020007;
        public static final int transparent=0x7f020008;
        public static final int transparent2=0x7f020009;
        public static final int two=0x7f02000a;
        public static final int wb=0x7f02000b;
    }
    public static final class id {
        public static final int a=0x7f080009;
        public static final int all=0x7f080008;
        public static final int apps=0x7f080003;
        public static final int b=0x7f08000c;
        public static final int d=0x7f08000a;
        public static final int domobAdXML=0x7f08000f;
        public static final int e=0x7f08000d;
        public static final int ee=0x7f080007;
        public static final int g=0x7f08000b;
        public static final int more=0x7f080002;
        public static final int one=0x7f080004;
        public static final int start=0x7f080000;
        public static final int stop=0x7f08000e;
        public static final int three=0x7f080006;
        public static final int two=0x7f080005;
        public static final int wb=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int turer_activity_layout=0x7f030001;
    }
    public static final class raw {
        public static final int a=0x7f040000;
        public static final int b=0x7f040001;
        public static final int d=0x7f040002;
        public static final int e=0x7f040003;
        public static final int ee=0x7f040004;
        public static final int eeadgbe=0x7f040005;
        public static final int g=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int title_activity_main=0x7f060001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
