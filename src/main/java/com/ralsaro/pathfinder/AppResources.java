package com.ralsaro.pathfinder;

public class AppResources {

    public static class CustomStyleables {
        public static final int[] HDImageView = R.styleable.HDImageView;
        public static final int[] IEditeText = R.styleable.IEditeText;
    }
}
