create table t_user (id int auto_increment primary key, name varchar(64), age int);
create table t_dept (id int auto_increment primary key, name varchar(64));
