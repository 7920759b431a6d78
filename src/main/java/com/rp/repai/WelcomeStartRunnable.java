/*
 * Runnable that calls the welcome activity's startNext when run, so that step can be posted or
 * delayed on a handler.
 */
package com.rp.repai;

class WelcomeStartRunnable implements Runnable {
    final WelcomeActivity welcomeActivity;

    WelcomeStartRunnable(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {

        this.welcomeActivity.startNext();
    }
}
