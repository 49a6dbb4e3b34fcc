package com.example.open_main.activity

import com.journeyapps.barcodescanner.CaptureActivity

/** The QR scanner the Mine tab opens (join a class, web login); the scan library's own screen. */
class CustomCaptureActivity : CaptureActivity()
