package com.melsatro.insurance.model; parcelable MusicTrack;
