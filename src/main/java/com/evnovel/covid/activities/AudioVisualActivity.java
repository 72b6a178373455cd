package com.evnovel.covid.activities;

/**
 * Lists the media links of the site's audio-visual page, as QuarantineListActivity lists its page.
 */
public class AudioVisualActivity extends QuarantineListActivity {

    public AudioVisualActivity() {
        pageUrl = "http://chdcovid19.in/index.php/page/audio-visual";
        pageTitle = "Audio-Visual";
    }
}
