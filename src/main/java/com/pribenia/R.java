package com.pribenia;

public final class R {
}
