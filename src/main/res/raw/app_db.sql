-- The app's local database, run once by DBManager when the database file is new.
-- Statements end with ';' at the end of a line; lines starting with '--' are comments.
-- The screens read rows with "select *" and take columns by position, so the column order of
-- every table below is part of its contract.

-- Regions for the province -> city -> district pickers of class creation and joining.
-- Ids are the administrative division codes (GB/T 2260): a city's province_id and a district's
-- city_id are the ids of the rows above them. Read as id (0), name (1), parent id (2).
CREATE TABLE dic_province (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	country_id INTEGER NOT NULL DEFAULT 1
);

CREATE TABLE dic_city (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	province_id INTEGER NOT NULL
);

CREATE INDEX idx_dic_city_province ON dic_city (province_id);

CREATE TABLE dic_district_county (
	id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	city_id INTEGER NOT NULL
);

CREATE INDEX idx_dic_district_county_city ON dic_district_county (city_id);

-- Talk messages, one row a message. TalkDetailAct inserts the first ten columns by name and reads
-- "select *" by position: id (0) .. talkmappingId (6), imgPath (12). TalkAct reads sendStatus and
-- callName by name. fromName, toName and studentName are named by no statement of the screens;
-- they keep imgPath at position 12 and stay null.
CREATE TABLE tb_talk (
	id INTEGER,
	toPerson INTEGER,
	fromPerson INTEGER,
	studentId INTEGER,
	text TEXT,
	sysDatetime TEXT,
	talkmappingId INTEGER,
	sendStatus INTEGER DEFAULT 0,
	callName TEXT,
	fromName TEXT,
	toName TEXT,
	studentName TEXT,
	imgPath TEXT
);

CREATE INDEX idx_tb_talk_mapping ON tb_talk (talkmappingId);

-- A teacher's contacts as last fetched from the server, in the insert order of
-- TalkContactAct.copyContactsToDataBase; replaced as a whole per teacherId.
CREATE TABLE tb_talkcontacts (
	studentId INTEGER,
	toPersonId INTEGER,
	callName TEXT,
	teacherId INTEGER,
	classId INTEGER,
	className TEXT,
	imgPath TEXT
);

CREATE INDEX idx_tb_talkcontacts_teacher ON tb_talkcontacts (teacherId);

-- The conversations a teacher has had, one row a conversation, written with REPLACE INTO: the
-- unique keys make a new row for the same conversation replace the old one.
CREATE TABLE tb_talker (
	talkmappingId INTEGER UNIQUE,
	studentId INTEGER,
	studentName TEXT,
	teacherId INTEGER,
	teacherName TEXT,
	guardianId INTEGER,
	guardianName TEXT,
	maxSystemDateTime TEXT,
	callName TEXT,
	UNIQUE (teacherId, guardianId, studentId)
);

-- Provinces (country_id 1 is China).
INSERT INTO dic_province (id, name, country_id) VALUES (110000, '北京市', 1);
INSERT INTO dic_province (id, name, country_id) VALUES (310000, '上海市', 1);
INSERT INTO dic_province (id, name, country_id) VALUES (320000, '江苏省', 1);
INSERT INTO dic_province (id, name, country_id) VALUES (330000, '浙江省', 1);
INSERT INTO dic_province (id, name, country_id) VALUES (440000, '广东省', 1);

-- Cities.
INSERT INTO dic_city (id, name, province_id) VALUES (110100, '北京市', 110000);
INSERT INTO dic_city (id, name, province_id) VALUES (310100, '上海市', 310000);
INSERT INTO dic_city (id, name, province_id) VALUES (320100, '南京市', 320000);
INSERT INTO dic_city (id, name, province_id) VALUES (320200, '无锡市', 320000);
INSERT INTO dic_city (id, name, province_id) VALUES (320500, '苏州市', 320000);
INSERT INTO dic_city (id, name, province_id) VALUES (330100, '杭州市', 330000);
INSERT INTO dic_city (id, name, province_id) VALUES (330200, '宁波市', 330000);
INSERT INTO dic_city (id, name, province_id) VALUES (330300, '温州市', 330000);
INSERT INTO dic_city (id, name, province_id) VALUES (440100, '广州市', 440000);
INSERT INTO dic_city (id, name, province_id) VALUES (440300, '深圳市', 440000);
INSERT INTO dic_city (id, name, province_id) VALUES (440400, '珠海市', 440000);

-- Districts and counties.
INSERT INTO dic_district_county (id, name, city_id) VALUES (110101, '东城区', 110100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (110102, '西城区', 110100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (110105, '朝阳区', 110100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (110106, '丰台区', 110100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (110108, '海淀区', 110100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (310101, '黄浦区', 310100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (310104, '徐汇区', 310100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (310105, '长宁区', 310100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (310106, '静安区', 310100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (310115, '浦东新区', 310100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320102, '玄武区', 320100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320104, '秦淮区', 320100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320105, '建邺区', 320100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320106, '鼓楼区', 320100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320211, '滨湖区', 320200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320213, '梁溪区', 320200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320214, '新吴区', 320200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320505, '虎丘区', 320500);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320506, '吴中区', 320500);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320508, '姑苏区', 320500);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320581, '常熟市', 320500);
INSERT INTO dic_district_county (id, name, city_id) VALUES (320582, '张家港市', 320500);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330102, '上城区', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330105, '拱墅区', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330106, '西湖区', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330108, '滨江区', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330110, '余杭区', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330122, '桐庐县', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330127, '淳安县', 330100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330203, '海曙区', 330200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330205, '江北区', 330200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330212, '鄞州区', 330200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330226, '宁海县', 330200);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330302, '鹿城区', 330300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330303, '龙湾区', 330300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330304, '瓯海区', 330300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (330327, '苍南县', 330300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440103, '荔湾区', 440100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440104, '越秀区', 440100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440105, '海珠区', 440100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440106, '天河区', 440100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440111, '白云区', 440100);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440303, '罗湖区', 440300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440304, '福田区', 440300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440305, '南山区', 440300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440306, '宝安区', 440300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440307, '龙岗区', 440300);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440402, '香洲区', 440400);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440403, '斗门区', 440400);
INSERT INTO dic_district_county (id, name, city_id) VALUES (440404, '金湾区', 440400);
