/*
 * Groups three reply holders of the course screens as static nested classes, each with success,
 * message and an entity. The catalog nests course, top-level entries and sub-entries, and both
 * entry levels use the same MaterialBean type. Every catalog class implements Serializable, so a
 * whole catalog can be serialized, for example into a Bundle, as long as any class added inside it
 * implements Serializable too. The comment and detail replies are not Serializable.
 */
package com.talrivel.newdemo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The course screens' replies: the catalog ({@link DirectoryEntity}), the comments
 * ({@link FeedBackEntity}) and the course's details ({@link DetailEntity}).
 */
public class CourseDetailEntity {

    /** The catalog of a course (a package has one entry per contained course). */
    public static class DirectoryEntity implements Serializable {
        private boolean success;
        private String message;
        private List<EntityBean> entity;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public List<EntityBean> getEntity() {
            return entity;
        }

        public static class EntityBean implements Serializable {
            /**
             * Each entry wraps exactly one course.
             */
            private CourseBean course;

            public CourseBean getCourse() {
                return course;
            }

            public static class CourseBean implements Serializable {
                private int id;
                private String courseName;
                /**
                 * Top-level entries only; each may hold its own sub-entries.
                 */
                private List<CatalogListBean> catalogList;

                public int getId() {
                    return id;
                }

                public String getCourseName() {
                    return courseName;
                }

                public List<CatalogListBean> getCatalogList() {
                    return catalogList;
                }

                /**
                 * A top-level entry: it repeats every field of SubCatalogListBean and adds
                 * subCatalogList. The two classes share no supertype, so code that walks both
                 * levels must read each one separately.
                 */
                public static class CatalogListBean implements Serializable {
                    private int id;
                    private String catalogName;
                    private int materialId;
                    /**
                     * Kept on the entry alongside typeKey on the material; the two are separate
                     * fields.
                     */
                    private String materialTypeKey;
                    /**
                     * Kept as one String, as CheckExamEvent carries it.
                     */
                    private String questionIds;
                    /**
                     * A flag on each entry, unlike DetailEntity's audition, which is for the whole
                     * course.
                     */
                    private boolean audition;
                    private MaterialBean material;
                    /**
                     * Sub-entries have no list of their own, so the catalog is at most two levels
                     * deep.
                     */
                    private List<SubCatalogListBean> subCatalogList;

                    public int getId() {
                        return id;
                    }

                    public String getCatalogName() {
                        return catalogName;
                    }

                    public int getMaterialId() {
                        return materialId;
                    }

                    public String getMaterialTypeKey() {
                        return materialTypeKey;
                    }

                    public String getQuestionIds() {
                        return questionIds;
                    }

                    public boolean isAudition() {
                        return audition;
                    }

                    public MaterialBean getMaterial() {
                        return material;
                    }

                    public List<SubCatalogListBean> getSubCatalogList() {
                        return subCatalogList;
                    }

                    public static class SubCatalogListBean implements Serializable {
                        private int id;
                        private String catalogName;
                        private int materialId;
                        private String materialTypeKey;
                        private String questionIds;
                        private boolean audition;
                        /**
                         * The same MaterialBean type as the top level uses.
                         */
                        private MaterialBean material;

                        public int getId() {
                            return id;
                        }

                        public String getCatalogName() {
                            return catalogName;
                        }

                        public int getMaterialId() {
                            return materialId;
                        }

                        public String getMaterialTypeKey() {
                            return materialTypeKey;
                        }

                        public String getQuestionIds() {
                            return questionIds;
                        }

                        public boolean isAudition() {
                            return audition;
                        }

                        public MaterialBean getMaterial() {
                            return material;
                        }

                    }

                    /**
                     * Declared inside CatalogListBean but used by both entry levels.
                     */
                    public static class MaterialBean implements Serializable {
                        private int id;
                        private String name;
                        private String typeKey;
                        private int teacherId;
                        private boolean teacherQuestion;
                        /** The item's handout (a PDF), or null. */
                        private String handoutUrl;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getTypeKey() {
                            return typeKey;
                        }

                        public int getTeacherId() {
                            return teacherId;
                        }

                        public boolean isTeacherQuestion() {
                            return teacherQuestion;
                        }

                        public String getHandoutUrl() {
                            return handoutUrl;
                        }

                    }

                }

            }

        }
    }

    /** One page of a course's comments; size is the total. */
    public static class FeedBackEntity {
        private boolean success;
        private String message;
        private EntityBean entity;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public static class EntityBean {
            /**
             * One page only, while size counts every comment, so the two differ while more pages
             * remain: e.g. the first page may hold 20 items with size 45.
             */
            private List<ListBean> list;
            private int size;

            public List<ListBean> getList() {
                return list;
            }

            public int getSize() {
                return size;
            }

            public static class ListBean {
                private int id;
                private int courseId;
                private int catalogId;
                private String userName;
                private String content;
                /**
                 * Kept as a String; nothing here parses it.
                 */
                private String createTime;

                public int getId() {
                    return id;
                }

                public int getCourseId() {
                    return courseId;
                }

                public int getCatalogId() {
                    return catalogId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getContent() {
                    return content;
                }

                public String getCreateTime() {
                    return createTime;
                }

            /**
             * Two comments are equal when their ids match, whatever their other fields, so a
             * comment loaded on two pages counts once in a Set or with List.contains.
             */
            @Override
            public boolean equals(Object o) {
                return o instanceof ListBean && ((ListBean) o).id == id;
            }

            @Override
            public int hashCode() {
                // Consistent with equals: the id is the hash.
                return id;
            }

            }
        }
    }

    /** The course's details. */
    public static class DetailEntity {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        /**
         * shareUrl and consultationUrl belong to the reply itself, next to success, not to entity.
         */
        private String shareUrl;
        private String consultationUrl;
        private EntityBean entity;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getConsultationUrl() {
            return consultationUrl;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public static class EntityBean {
            private int id;
            private String courseName;
            private String teacherName;
            private int validDay;
            private String updateTo;
            private int studyNum;
            private String summary;
            private String courseService;
            private double realPrice;
            private boolean buy;
            private String orderNo;
            private int teacherId;
            private boolean audition;
            private int status;
            private boolean progressSwitch;

            public int getId() {
                return id;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getValidDay() {
                return validDay;
            }

            public String getUpdateTo() {
                return updateTo;
            }

            public int getStudyNum() {
                return studyNum;
            }

            public String getSummary() {
                return summary;
            }

            public String getCourseService() {
                return courseService;
            }

            public double getRealPrice() {
                return realPrice;
            }

            public boolean isBuy() {
                return buy;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public int getTeacherId() {
                return teacherId;
            }

            /** True when the course has items that may be watched without buying. */
            public boolean isAudition() {
                return audition;
            }

            /** 1 on sale; anything else is off line. */
            public int getStatus() {
                return status;
            }

            /** True when the course forbids seeking. */
            public boolean isProgressSwitch() {
                return progressSwitch;
            }
        }
    }
}
