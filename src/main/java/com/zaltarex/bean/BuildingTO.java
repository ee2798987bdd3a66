/*
 * Tree used by the building picker: each level holds an id, a name and a list of the next level,
 * and Room ends the tree. Every field is read-only, and a list missing from the response stays
 * null, so walking the tree needs a null check at each level.
 */
package com.zaltarex.bean;

import java.util.List;

/**
 * 楼栋（楼栋 → 单元 → 楼层 → 房间），选择房屋时使用
 */
public class BuildingTO {
    private String id;
    private String name;
    private List<Unit> units;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Unit> getUnits() {
        return units;
    }

    /**
     * 单元
     */
    public static class Unit {
        private String id;
        private String name;
        private List<Floor> floors;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Floor> getFloors() {
            return floors;
        }

        /**
         * 楼层
         */
        public static class Floor {
            private String id;
            private String name;
            private List<Room> rooms;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<Room> getRooms() {
                return rooms;
            }

            /**
             * 房间，houseId 为房屋记录ID
             */
            public static class Room {
                /**
                 * The room's own id in the tree, separate from houseId.
                 */
                private String id;
                private String name;
                /**
                 * Integer rather than int, so a room without a house record reads as null instead
                 * of 0.
                 */
                private Integer houseId;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public Integer getHouseId() {
                    return houseId;
                }
            }
        }
    }
}
