package am.widget.drawableratingbar;

public final class R {
    public static final class attr {
        public static final int drbDrawablePadding = 2130903202;
        public static final int drbGravity = 2130903203;
        public static final int drbManually = 2130903204;
        public static final int drbMax = 2130903205;
        public static final int drbMin = 2130903206;
        public static final int drbOnlyItemTouchable = 2130903207;
        public static final int drbProgressDrawable = 2130903208;
        public static final int drbRating = 2130903209;
        public static final int drbSecondaryProgress = 2130903210;
    }

    public static final class styleable {
        public static final int DrawableRatingBar_drbDrawablePadding = 0;
        public static final int DrawableRatingBar_drbGravity = 1;
        public static final int DrawableRatingBar_drbManually = 2;
        public static final int DrawableRatingBar_drbMax = 3;
        public static final int DrawableRatingBar_drbMin = 4;
        public static final int DrawableRatingBar_drbOnlyItemTouchable = 5;
        public static final int DrawableRatingBar_drbProgressDrawable = 6;
        public static final int DrawableRatingBar_drbRating = 7;
        public static final int DrawableRatingBar_drbSecondaryProgress = 8;
        public static final int[] DrawableRatingBar = new int[]{attr.drbDrawablePadding, attr.drbGravity, attr.drbManually, attr.drbMax, attr.drbMin, attr.drbOnlyItemTouchable, attr.drbProgressDrawable, attr.drbRating, attr.drbSecondaryProgress};
    }
}
