package com.garnolia.solitaire;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
}
