/*
 * Copies launch arguments into an ExamSignUpActivity: inject casts its target to that activity, so
 * the target must be one, and writes the intent's "title" string extra into its title field.
 */
package com.example.open_main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamSignUpActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ExamSignUpActivity activity = (ExamSignUpActivity) target;
        activity.title = activity.getIntent().getStringExtra("title");
    }
}
