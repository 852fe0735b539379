package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Reply of /setting/config.html: the room safety cue shown as a tip, and the share texts of a
 * live room per share platform (stype).
 */
public class UserConfig extends ServerResult {

    public CueEntity cue;
    public List<LiveshareEntity> liveshare;

    public static class CueEntity {
        public String content;
        public TipsEntity tips;

        public static class TipsEntity {
            public List<String> color;
            public List<String> mark;
        }
    }

    public static class LiveshareEntity {
        public int stype;
        public String title;
        public String content;
        public String img;
        public String href;
    }
}
