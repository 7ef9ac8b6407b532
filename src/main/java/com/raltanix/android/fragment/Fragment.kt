package com.raltanix.android.fragment

typealias Fragment = androidx.fragment.app.Fragment
