package com.example.open_main.modules.admissiontips

import com.example.open_main.modules.admission.AdmissionActivity

/** Printing the admission number: the admission screen in its ticket mode (flag 0). */
typealias AdmissionTipsActivity = AdmissionActivity
